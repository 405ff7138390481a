/*
 * A C++ compile task: it fixes the language to CompilerLanguage.CPP and keeps the source string in
 * its own field after passing it to Base.
 */
package app.interpreter;

import app.compile.CompileResultReporter;

import java.io.File;
import java.util.LinkedList;

/**
 * C++的编译任务
 */
public final class CppCompileJob extends Base<CppCompileJob> {

	public final String source;

	public CppCompileJob(LinkedList<File> s, String source,  File outputFile,  File errorFile, File workDir, CompileResultReporter warnOutputStream) {
		super(CompilerLanguage.CPP, s, source, outputFile, errorFile, workDir, warnOutputStream);
		this.source = source;
	}
}
