/*
 * Hands C compile tasks to the shared clang run, casting each task to CCompileJob, and keeps one
 * shared instance in INSTANCE.
 */
package app.compiler;

import java.util.Collections;

import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CCompileJob;
import app.interpreter.CompilerLanguage;

/**
 * The C environment: clang from the shared clang environment.
 */
public final class CCompilerInstaller extends ClangCompilerInstaller<CCompileJob> {
    public static final CCompilerInstaller INSTANCE = new CCompilerInstaller();

    @Override
    public CompilerLanguage getLanguage() {
        return CompilerLanguage.C;
    }

    @Override
    public Object runCompile(BasicCompileInterpretTask task) {
        // The empty driver suffix runs the clang path unchanged, and "-lm" is added after the
        // output file to link the math library.
        return ClangCompile.run(this, (CCompileJob) task, "", Collections.singletonList("-lm"));
    }
}
