package app.garvira;

import app.compiler.ClangCompilerInstaller;
import app.compiler.CppCompilerInstaller;
import app.interpreter.CppCompileJob;

/**
 * Supplies the C++ compiler installer's paths to garvira.
 */
public final class CodeGarviraLauncher extends GarviraLauncher {

    @Override
    public final ClangCompilerInstaller<CppCompileJob> getSettings() {
        return CppCompilerInstaller.INSTANCE;
    }
}
