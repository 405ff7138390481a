package app.project;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.garvira.ClientTask;
import app.garvira.DocumentTask;
import app.garvira.LspDocument;
import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.Consumer;
import app.util.FileUtils;
import app.util.ListenerRegistry;

import app.log.Logger;
import lint.DiagnosticsListener;
import kotlin.jvm.internal.Intrinsics;
import server.ServerTask;

/**
 * A project rooted at projectDir with .config, src, libs and build below it. Two projects are
 * equal when their absolute paths match.
 */
public abstract class BaseProject {



	/** The base directory of the project. */
	public File projectDir;


	/** Config directory path .config */
	public File configDir;



	/** The lsp client for code completion support. (lsp client) */
	public volatile LspDocument lspClient;


	/**
	 * Keyed by absolute file path. openDocument creates the undo and redo entries for a file
	 * together.
	 */
	public final HashMap undoStacks;

	public final HashMap redoStacks;



	/** Directory containing the source code files. */
	public File srcDir;


	public MMKV configMMKV; // Configuration MMKV, for storing cursor position, etc.




	/** Build directories. */
	public File buildDir;


	public File buildOutputDir;

	public File buildLogDir;

	public File compilerInterpreterOutputLogFile;

	public File errorLogFile;




	/** Creates a project rooted at the given path. */
	public BaseProject(String projectPath) {

		// Only projectDir is set here. Other directories, configMMKV and lspClient stay null until
		// initDirs runs.
		this.projectDir = new File(projectPath);

		undoStacks = new HashMap<>();
		redoStacks = new HashMap<>();
	}


	/** Get the specific programming language of the project.
	
	* @return The programming language of the project (as an enumeration).*/
	public abstract CompilerLanguage getLanguage();

	/** Initialize the directory structure of the project. */
	public final void initDirs() {


		/** Directory Initialization */
		FileUtils.createDirs(projectDir);
		// configDir must be assigned before getConfigDir is used on the next line.
		configDir = new File(projectDir, ".config");
		FileUtils.createDirs(getConfigDir());
		srcDir = new File(this.projectDir, "src");
		FileUtils.createDirs(getSrcDir());

		FileUtils.createDirs(new File(projectDir, "libs"));




		/** Configuration Initialization */
		configMMKV = MMKV.mmkvWithID("CodeProjectConfig", getConfigDir().getAbsolutePath());


		// Runs after configDir is set because the CompiledProject overrides of initBuildDirs and
		// initServer rely on getBuildDir and getConfigDir.
		initBuildDirs();

		/** Service Initialization Start */
		initServer();

	}


	public void initBuildDirs() {

		buildDir = new File(projectDir, "build");
		FileUtils.createDirs(getBuildDir());
		buildOutputDir = new File(getBuildDir(), "output");
		FileUtils.createDirs(buildOutputDir);
		buildLogDir = new File(getBuildDir(), "log");
		FileUtils.createDirs(buildLogDir);

		compilerInterpreterOutputLogFile = new File(buildLogDir, "log.txt");
		FileUtils.createFile(getCompilerLogFile());
		errorLogFile = new File(buildLogDir, "error_logs.txt");
		FileUtils.createFile(errorLogFile);


	}


	/** Creates the language server client. */
	public void initServer() {

		// The base createServer returns null, so without an override lspClient stays null and
		// every caller checks for that.
		lspClient = createServer();
	}

	public final boolean isServerRunning() {
		return lspClient != null && lspClient.running;
	}

	/** Start the language server if it is not running yet. */
	public final void startServerIfNeeded() {

		// Does nothing until the toolchain for this language is ready.
		if (!CompilerInterpreterManager.Holder.INSTANCE.isReady(getLanguage())) {

			return;
		}

		if (isServerRunning()) {
			return;
		}

		try{

			if (lspClient != null) {
				LspDocument client = lspClient;

				// A stopped client has its old executor shut down and replaced with a new
				// single-thread one before the start task is posted.
				if (!client.running) {

					if (!client.executor.isShutdown()) {
						client.executor.shutdown();
					}

					ExecutorService service = Executors.newSingleThreadExecutor();
					client.executor = service;
					client.post(new ServerTask(1, client, this));
				}
			}
		}catch (Throwable e) {
			// Startup failures are logged and not thrown.
			Logger.error(e);
		}
	}




	/** Write the file content to a source file, overwriting it. */
	public final File writeSourceFile(final String fileRelativePath, final String fileContent) {

		Intrinsics.checkNotNullParameter(fileRelativePath, "fileRelativePath");
		Intrinsics.checkNotNullParameter(fileContent, "fileContent");

		File file = new File(getSrcDir(), fileRelativePath);

		FileUtils.createFile(file);

		FileUtils.writeText(file.getAbsolutePath(), fileContent, null);

		return file;


	}

	/** Create the language server client provided by the subclass. */
	public LspDocument createServer() {

		return null;

	}

	/** Starts the language server if needed. */
	public void onOpen() {
		startServerIfNeeded();
	}

	public void onRelease() {

	}

	public void onDocumentChanged(String fileAbsolutePath, String fileContent) {

	}

	public void onFileChanged(long fileLastModifyTimeMilli, String fileAbsolutePath, String fileContent) {

	}

	/** Close all source documents opened in the language server. */
	public final void closeDocuments() {


		if(!isServerRunning()) {
			return;
		}

		try {
			if (lspClient != null) {


				// Sends one close per source file, then a ClientTask. Only happens while the
				// server is running.
				for (File it : this.listSourceFiles()) {

					LspDocument client = lspClient;
					String absolutePath = it.getAbsolutePath();
					Logger.debug("LSPClient", "didCloseDocument() called with: fileAbsolutePath = " + absolutePath);
					client.post(new DocumentTask(0, client, absolutePath));
				}

				LspDocument client = lspClient;
				client.post(new ClientTask(0, client, this));
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
	}








	/** Project configuration - Get the project's source file directory. */
	public final File getSrcDir() {

		return this.srcDir;

	}


	/** The grammar check shows only for a project that has a language server client. */
	public final boolean supportsGrammarCheck() {
		return lspClient != null;
	}

	public final String getProjectPath() {
		return projectDir.getAbsolutePath();
	}

	/** The file a run starts from: the first source file, or "" when there is none. */
	public String getMainFilePath() {
		LinkedList<File> sourceFiles = listSourceFiles();
		return sourceFiles.isEmpty() ? "" : sourceFiles.getFirst().getAbsolutePath();
	}

	public final File getConfigDir() {

		return this.configDir;

	}

	public final File getBuildDir() {

		return this.buildDir;

	}



	public final File getCompilerLogFile(){
		return compilerInterpreterOutputLogFile;
	}










	/** Get the source files of the project.
	 * @return A LinkedList containing all source files of the project.*/
	public final LinkedList<File> listSourceFiles() {

		LinkedList<File> resultList = new LinkedList<File>();

		if (getSrcDir().exists()) {

			// Kind 0 adds every file visited. When src does not exist the list is empty. srcDir is
			// null before initDirs.
			FileUtils.traverse(getSrcDir(), new CompositeListener(0,resultList));

		}

		return resultList;

	}




	/** Create the task for the given listener. */
	public abstract <T extends BasicCompileInterpretTask> T createAnalyzer(Consumer<T> listener);



	/** Add a listener for diagnostics published by the language server. */
	public final void addDiagnosticsListener(DiagnosticsListener notificationListener) {

		Intrinsics.checkNotNullParameter(notificationListener, "notificationListener");

		if(lspClient == null) {

			return;
		}

		LspDocument client = lspClient;

		// The diagnostics registry is created on the first add. Removal never creates one.
		if (client.notificationRegistries.get("textDocument/publishDiagnostics") == null) {
			client.notificationRegistries.put("textDocument/publishDiagnostics", new ListenerRegistry<>(true));
		}

		ListenerRegistry registry = client.notificationRegistries.get("textDocument/publishDiagnostics");

		if (registry != null) {
			registry.addListener(notificationListener);
		}
	}

	/** Remove a listener for diagnostics published by the language server. */
	public final void removeDiagnosticsListener(DiagnosticsListener notificationListener) {

		Intrinsics.checkNotNullParameter(notificationListener, "notificationListener");

		if(lspClient == null) {

			return;
		}

		LspDocument client = lspClient;

		ListenerRegistry registry = client.notificationRegistries.get("textDocument/publishDiagnostics");

		if (registry != null) {
			registry.removeListener(notificationListener);
		}

	}

	public final String getLanguageName() {
		CompilerLanguage language = getLanguage();
		if (Intrinsics.areEqual(language, CompilerLanguage.C)) {
			return "c";
		} else if (Intrinsics.areEqual(language, CompilerLanguage.CPP)) {
			return "cpp";
		} else if (Intrinsics.areEqual(language, CompilerLanguage.JAVA)) {
			return "java";
		} else if (Intrinsics.areEqual(language, CompilerLanguage.PYTHON)) {
			return "python";
		} else {
			// Languages other than these four get an empty name.
			return "";
		}
	}


	public final void openDocument(String openedFileAbsolutePath, String fileContent) {

		Intrinsics.checkNotNullParameter(openedFileAbsolutePath, "openedFileAbsolutePath");
		Intrinsics.checkNotNullParameter(fileContent, "fileContent");

		try {
			// Undo and redo histories are created only on the first open, so reopening a file
			// keeps them. Any failure is only logged as a warning.
			if (undoStacks.get(openedFileAbsolutePath) == null) {
				undoStacks.put(openedFileAbsolutePath, new LinkedList<>());
				redoStacks.put(openedFileAbsolutePath, new LinkedList<>());
			}
			if (lspClient != null) {
				lspClient.didOpen(openedFileAbsolutePath, getLanguageName(), fileContent);
			}
		} catch (Throwable e) {
			Logger.warn(e);
		}

	}













	public final void saveLastOpenFile(String srcFileAbsolutePath) {

		Intrinsics.checkNotNullParameter(srcFileAbsolutePath, "srcFileAbsolutePath");

		// configMMKV is null until initDirs runs.
		this.configMMKV.putString("last_open_file_path", srcFileAbsolutePath);
	}

	/** Get the path of the file that was open last. */
	public final String getLastOpenFile() {

		String path = this.configMMKV.getString("last_open_file_path", "");

		// Returns an empty string when nothing was saved.
		return path != null ? path : "";
	}


	/** Save the scroll position. */
	public final void saveScroll(int X, int Y, String fileAbsolutePath) {

		Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");

		// Empty paths store nothing.
		if (TextUtils.isEmpty(fileAbsolutePath)) {

			return;
		}

		// Keys are per file, e.g. "scrollx_/p/src/a.c". They must match the ones in loadScroll and
		// clearScrollState.
		String KEY_SCROLLX = "scrollx_" + fileAbsolutePath;
		String KEY_SCROLLY = "scrolly_" + fileAbsolutePath;

		this.configMMKV.encode(KEY_SCROLLX, X);
		this.configMMKV.encode(KEY_SCROLLY, Y);
	}
	/** Load the scroll position. */
	public final Pair<Integer, Integer> loadScroll(String fileAbsolutePath) {

		Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");

		if (TextUtils.isEmpty(fileAbsolutePath)) {

			// An empty path gives (0, 0), the same as the stored default.
			return new Pair<Integer, Integer>(0, 0);
		}

		String KEY_SCROLLX = "scrollx_" + fileAbsolutePath;
		String KEY_SCROLLY = "scrolly_" + fileAbsolutePath;

		int X = this.configMMKV.decodeInt(KEY_SCROLLX, 0);
		int Y = this.configMMKV.decodeInt(KEY_SCROLLY, 0);

		return new Pair<Integer, Integer>(X, Y);
	}


	/**
	 * Save a selection.
	 */
	public final void saveSelection(int start, int end, String fileAbsolutePath) {

		Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");

		if (TextUtils.isEmpty(fileAbsolutePath)) {

			return;
		}

		// These keys must match the ones in loadSelection and clearScrollState.
		String KEY_START = "selection_start_" + fileAbsolutePath;
		String KEY_END = "selection_end_" + fileAbsolutePath;

		this.configMMKV.encode(KEY_START, start);
		this.configMMKV.encode(KEY_END, end);
	}

	/** Load selection information. */
	public final Pair<Integer, Integer> loadSelection(String fileAbsolutePath) {

		Intrinsics.checkNotNullParameter(fileAbsolutePath, "fileAbsolutePath");

		if (TextUtils.isEmpty(fileAbsolutePath)) {

			return new Pair<Integer, Integer>(0, 0);
		}

		String KEY_START = "selection_start_" + fileAbsolutePath;
		String KEY_END = "selection_end_" + fileAbsolutePath;

		int start = this.configMMKV.decodeInt(KEY_START, 0);
		int end = this.configMMKV.decodeInt(KEY_END, 0);

		return new Pair<Integer, Integer>(start, end);
	}


	/**
	 * Clears the saved scroll and selection position for a file.
	 *
	 * @param fileAbsolutePath The absolute path of the file.
	 */
	public final void clearScrollState(String fileAbsolutePath) {

		// 1. Clear Scroll Position
		String KEY_SCROLLX = "scrollx_" + fileAbsolutePath;
		// Unlike save and load, no empty check is made here. All four keys for the path are
		// removed.
		String KEY_SCROLLY = "scrolly_" + fileAbsolutePath;
		this.configMMKV.remove(KEY_SCROLLX);
		this.configMMKV.remove(KEY_SCROLLY);


		// 2. Clear Selection Position
		String KEY_START = "selection_start_" + fileAbsolutePath;
		String KEY_END = "selection_end_" + fileAbsolutePath;

		this.configMMKV.remove(KEY_START);
		this.configMMKV.remove(KEY_END);

	}



	@Override
	public final boolean equals(Object other) {
		// Compares absolute path strings, so two spellings of the same directory are unequal.
		// hashCode uses the same string.
		return other instanceof BaseProject && Intrinsics.areEqual(((BaseProject)other).projectDir.getAbsolutePath(),this.projectDir.getAbsolutePath());
	}




	@Override
	public final int hashCode() {
		return projectDir.getAbsolutePath().hashCode();
	}
}
