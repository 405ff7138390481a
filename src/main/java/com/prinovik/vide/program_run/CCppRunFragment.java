/*
 * Runs a compiled C/C++ ELF program, using the "run_elf_file_path" argument as its command line
 * and the compiler's library environment.
 */
package com.prinovik.vide.program_run;

import app.compiler.CCompilerInstaller;

import android.os.Bundle;

import java.util.Map;

public final class CCppRunFragment extends ElfRunFragment {
    @Override
    public final Map<String, String> getExtraEnv() {
        return CCompilerInstaller.INSTANCE.buildLibraryEnv();
    }

    @Override
    public final String getCommandLine() {
        final Bundle bundle = getArguments();
        return (bundle == null) ? "" : bundle.getString("run_elf_file_path", "");
    }
}
