/*
 * Clangd launcher for C++ projects, backed by the C++ compiler installer singleton for paths and
 * settings.
 */
package app.garvira;

import app.compiler.ClangCompilerInstaller;
import app.compiler.CppCompilerInstaller;
import app.interpreter.CppCompileJob;

public final class CppClangdLauncher extends ClangdLauncher {

    @Override
    public final ClangCompilerInstaller<CppCompileJob> getSettings() {
        return CppCompilerInstaller.INSTANCE;
    }
}
