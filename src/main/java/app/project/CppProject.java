/*
 * A C++ project: it reports language CPP, uses a C++ clangd launcher as its language server
 * client, and builds by passing every file from listSourceFiles to a C++ compile job.
 */
package app.project;

import app.garvira.CppClangdLauncher;
import app.garvira.LspDocument;
import app.compile.CompileResultReporter;
import app.interpreter.Base;
import app.interpreter.CompilerLanguage;
import app.interpreter.CppCompileJob;

import java.io.File;
import java.util.LinkedList;

public final class CppProject extends CompiledProject {


	public CppProject(String projectPath) {
		super(projectPath);

	}

	/** @return Get the specific programming language of the project. */
	@Override
	public final CompilerLanguage getLanguage() {
		return CompilerLanguage.CPP;

	}

	/** @return A C++ project code completion server. */
	@Override
	public final LspDocument createServer() {

		return new CppClangdLauncher();
	}

	@Override
	public final Base createCompiler(final CompileResultReporter listener) {


		LinkedList<File> fileSourceItemList = this.listSourceFiles();

		// outputFile exists only after initDirs has run initBuildDirs; the compiler log file fills
		// both log arguments.
		CppCompileJob job = new CppCompileJob(fileSourceItemList, outputFile.getAbsolutePath(),this.getCompilerLogFile(),this.getCompilerLogFile(),projectDir, listener);

		// options points the job back at this project.
		job.options = this;

		return job;
	}
}
