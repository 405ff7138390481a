/*
 * Java project that compiles its sources through a PrintWriterCompileTask, writing class and dex
 * output under the build directory, and works with an LSP client. initBuildDirs must run before
 * createCompiler, because it sets classOutputDir and dexOutputDir and createCompiler throws while
 * either is null. Opening the project starts the language server and sends it the bootstrap jar
 * path; releasing the project sends that path again.
 */
package app.project;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import app.util.FileUtils;

import app.interpreter.Base;
import app.interpreter.CompilerLanguage;
import app.interpreter.PrintWriterCompileTask;

import app.compile.CompileResultReporter;

import app.garvira.DispatchTask;
import app.garvira.LspDocument;

import app.lsp.stream.LspClient;

import app.log.Logger;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class JavaCodeProject extends AbstractProject {
    public File classOutputDir;

    public File dexOutputDir;


    /**
     * Takes the current source list and passes it, together with both output directories, the
     * compiler and error logs, the project directory and the reporter, to a new task. errorLogFile
     * must also be set.
     */
    @Override
    public final Base createCompiler(CompileResultReporter compileResultReporter) {
        LinkedList listSourceFiles = listSourceFiles();
        File file = this.classOutputDir;

        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("classOutputDir");
            throw null;
        }
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "classOutputDir.absolutePath");
        File file2 = this.dexOutputDir;
        if (file2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dexOutputDir");
            throw null;
        }
        String absolutePath2 = file2.getAbsolutePath();
        File compilerLogFile = getCompilerLogFile();
        File file3 = this.errorLogFile;
        if (file3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compilerInterpretErrorOutputLogFile");
            throw null;
        }
        File file4 = this.projectDir;
        PrintWriterCompileTask printWriterCompileTask = new PrintWriterCompileTask(listSourceFiles, absolutePath, absolutePath2, compilerLogFile, file3, file4, compileResultReporter);
        printWriterCompileTask.options = this;
        return printWriterCompileTask;
    }

    /**
     * Sends a one-entry map, bootstrap_jar_path set to the configured bootstrap jar's absolute
     * path; nothing is sent while lspClient is null.
     */
    public final void notifyConfigurationChanged() {
        Map newConfiguration = Collections.singletonMap("bootstrap_jar_path", AppConfig.Holder.instance.bootstrapJarFile.getAbsolutePath());
        Intrinsics.checkNotNullExpressionValue(newConfiguration, "java.util.Collections.si\u2026(pair.first, pair.second)");
        try {
            LspDocument lspDocument = lspClient;
            if (lspDocument != null) {
                Logger.log("LSPClient", Intrinsics.stringPlus("didConfigurationChange() called with: newConfiguration = ", newConfiguration));
                lspDocument.dispatch(new DispatchTask(0, newConfiguration, lspDocument));
            }
        } catch (Throwable th) {
            Logger.logError(th);
        }
    }


    @Override
    public final void onRelease() {
        notifyConfigurationChanged();
    }


    @Override
    public final CompilerLanguage getLanguage() {
        return CompilerLanguage.JAVA;
    }


    public JavaCodeProject(String projectRootProject) {
        super(projectRootProject);

    }


    @Override
    public final void initBuildDirs() {
        // Runs the superclass setup first; buildOutputDir must be set by then, or this throws
        // before classes and dex are created beneath it.
        super.initBuildDirs();
        File file = this.buildOutputDir;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buildOutputDir");
            throw null;
        }
        FileUtils.mkdirs(this.classOutputDir = new File(file, "classes"));
        File file3 = this.buildOutputDir;
        if (file3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buildOutputDir");
            throw null;
        }
        FileUtils.mkdirs(this.dexOutputDir = new File(file3, "dex"));
    }

    @Override // BaseProject
    public LspDocument createServer() {
        return new LspClient();
    }

    @Override // BaseProject
    public void onOpen() {
        // The server is started before the configuration is sent, because
        // notifyConfigurationChanged does nothing while lspClient is null.
        startServerIfNeeded();
        notifyConfigurationChanged();
    }
}
