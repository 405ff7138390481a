/*
 * Hands C++ compile tasks to the shared clang run, casting each task to CppCompileJob, and keeps
 * one shared instance in INSTANCE.
 */
package app.compiler;

import java.util.Collections;

import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompilerLanguage;
import app.interpreter.CppCompileJob;

/**
 * The C++ environment: clang++ from the shared clang environment.
 */
public final class CppCompilerInstaller extends ClangCompilerInstaller<CppCompileJob> {
    public static final CppCompilerInstaller INSTANCE = new CppCompilerInstaller();

    @Override
    public CompilerLanguage getLanguage() {
        return CompilerLanguage.CPP;
    }

    @Override
    public Object runCompile(BasicCompileInterpretTask task) {
        // Appending "++" to the clang path turns, for example, ".../bin/clang" into
        // ".../bin/clang++"; "-lm" still links the math library.
        return ClangCompile.run(this, (CppCompileJob) task, "++", Collections.singletonList("-lm"));
    }
}
