/*
 * A C compile task: it fixes the language to CompilerLanguage.C and keeps the source string in its
 * own field as well as passing it to Base.
 */
package app.interpreter;

import app.compile.CompileResultReporter;

import java.io.File;
import java.util.LinkedList;

/**
 * C语言的编译任务
 */
public final class CCompileJob extends Base<CCompileJob> {
	public final String source;

	public CCompileJob(LinkedList<File> s, String  source,  File outputFile,  File errorFile, File workDir,  CompileResultReporter warnOutputStream) {
		super(CompilerLanguage.C,s, source, outputFile, errorFile, workDir, warnOutputStream);
		this.source = source;
	}
}
