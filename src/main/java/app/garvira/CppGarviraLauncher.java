package app.garvira;

import app.compiler.CCompilerInstaller;
import app.compiler.ClangCompilerInstaller;
import app.interpreter.CCompileJob;

/**
 * Supplies the C compiler installer's paths to garvira.
 */
public final class CppGarviraLauncher extends GarviraLauncher {

    @Override
    public final ClangCompilerInstaller<CCompileJob> getSettings() {
        return CCompilerInstaller.INSTANCE;
    }
}
