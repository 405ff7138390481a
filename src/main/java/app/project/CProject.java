/*
 * A C project: it reports language C, uses a C clangd launcher as its language server client, and
 * builds by passing all source files to a C compile job.
 */
package app.project;

import app.garvira.CClangdLauncher;
import app.garvira.LspDocument;
import app.compile.CompileResultReporter;
import app.interpreter.Base;
import app.interpreter.CCompileJob;
import app.interpreter.CompilerLanguage;

import java.io.File;
import java.util.LinkedList;

public final class CProject extends CompiledProject {


	public CProject(String projectPath) {
		super(projectPath);

	}


	@Override
	public final CompilerLanguage getLanguage() {
		return CompilerLanguage.C;

	}

	/** @return A C project code completion server. */
	@Override
	public final LspDocument createServer() {

		return new CClangdLauncher();
	}

	@Override
	public final Base createCompiler(final CompileResultReporter listener) {


		LinkedList<File> fileSourceItemList = this.listSourceFiles();

		// outputFile is set only by initBuildDirs, so initDirs must run first; the compiler log
		// file fills both log arguments.
		CCompileJob job = new CCompileJob(fileSourceItemList, outputFile.getAbsolutePath(),this.getCompilerLogFile(),this.getCompilerLogFile(),projectDir, listener);

		job.options = this;

		return job;
	}
}
