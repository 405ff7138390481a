/*
 * Clangd launcher for C projects that takes its compiler paths and settings from the C installer
 * singleton.
 */
package app.garvira;

import app.compiler.CCompilerInstaller;
import app.compiler.ClangCompilerInstaller;
import app.interpreter.CCompileJob;

public final class CClangdLauncher extends ClangdLauncher {

    @Override
    public final ClangCompilerInstaller<CCompileJob> getSettings() {
        return CCompilerInstaller.INSTANCE;
    }
}
