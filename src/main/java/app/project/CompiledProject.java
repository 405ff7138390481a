/*
 * Adds compile paths to a project: build setup adds a temp directory and the output file path, and
 * server setup adds compile_commands.json.
 */
package app.project;

import java.io.File;

import app.util.FileUtils;

public abstract class CompiledProject extends AbstractProject {

	public File compileCommandsFile;

	/** The directory for storing temporary files during compilation */
	public File compilerTempDir;

	public File outputFile;

	public CompiledProject(String projectPath) {
		super(projectPath);
	}

	public final File getCompilerTempDir(){
		return compilerTempDir;
	}

	@Override
	public final void initServer() {

		super.initServer();

		// initDirs sets and creates the config directory before it calls initServer.
		compileCommandsFile = new File(getConfigDir(), "compile_commands.json");
		FileUtils.createFile(compileCommandsFile);

	}

	@Override
	public final void initBuildDirs() {

		super.initBuildDirs();

		compilerTempDir = new File(getBuildDir(), "temp");
		FileUtils.createDirs(getCompilerTempDir());

		// Only the path is set; no file is created.
		outputFile = new File(buildOutputDir, "out");

	}
}
