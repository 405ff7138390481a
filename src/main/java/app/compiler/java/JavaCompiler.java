/*
 * Sets up, installs and runs the Java toolchain in two stages. initEnvironment has to run first:
 * it sets dexOutputDir, which prepareWorkDir, getDefaultSourceName and runCompile all dereference,
 * and it publishes that directory and lib/android.jar into AppConfig. installCompiler unpacks
 * java_compiler.zip into the install directory. runCompile then runs javac and, only if that
 * succeeds, dx, and every failure path ends the task through failWithResult or
 * compileInterpretFailed2 before returning null.
 */
package app.compiler.java;

import android.app.Application;
import android.content.Context;

import com.android.dx.command.dexer.DxContext;
import com.android.dx.command.dexer.Main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import app.interpreter.BasicCompileInterpretTask;
import app.interpreter.CompileOnlyTask;
import app.interpreter.CompileOutput;
import app.interpreter.CompileResultCode;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.interpreter.PrintWriterCompileTask;
import config.AppConfig;

/**
 * The Java environment: javac compiles a project's sources into its class directory
 * (task.lastInfo), with the compiler's messages on the task's writers, and dx turns the classes
 * into tag/classes.dex, the program that the run service loads.
 */
public final class JavaCompiler extends CompileOnlyTask<PrintWriterCompileTask> {
    public static final int version = AppConfig.version;
    /**
     * One static lock, returned by createLockObject, so every instance shares it for install work.
     */
    private static final Object installLock2 = new Object();
    public File dexOutputDir;

    @Override
    public CompilerLanguage getLanguage() {
        return CompilerLanguage.JAVA;
    }

    @Override
    public String getInstallDirName() {
        return "java_compiler";
    }

    @Override
    public Object createLockObject() {
        return installLock2;
    }

    @Override
    public boolean needsInstall() {
        // list() returns null when the directory is missing or unreadable, so that case and an
        // empty directory both mean install; any one file counts as installed.
        String[] files = getInstallDir().list();
        return files == null || files.length == 0;
    }

    @Override
    public boolean prepareWorkDir() {
        // Short-circuit evaluation means mkdirs runs only for a directory that does not exist yet.
        return (getInstallDir().isDirectory() || getInstallDir().mkdirs()) && (dexOutputDir.isDirectory() || dexOutputDir.mkdirs());
    }

    @Override
    public String getDefaultSourceName() {
        // With install directory X, this gives the absolute path of X/dex/classes.
        return new File(dexOutputDir, "classes").getAbsolutePath();
    }

    @Override
    public boolean initEnvironment(Context context) {
        dexOutputDir = new File(getInstallDir(), "dex");
        AppConfig config = AppConfig.getInstance();
        config.dexOutputDir = dexOutputDir;
        config.bootstrapJarFile = new File(getInstallDir(), "lib/android.jar");
        AppConfig.Paths.INSTANCE.bootstrapClassFile = config.bootstrapJarFile;
        return true;
    }

    @Override
    public EnvironmentInstallResult installCompiler(Application context, File fileOfCompilers, CompilerInterpreterManager.InstallCallbackRelay callback) {
        try {
            if (callback != null) {
                // The callback is told before unpacking starts, so an unpack failure shows only in
                // the returned result.
                callback.onEnd(getLanguage());
            }
            unpack(fileOfCompilers, getInstallDir());
            return new EnvironmentInstallResult(true, CompileOutput.NORMAL_INSTALL, null);
        } catch (Throwable e) {
            // Catching Throwable turns any failure, errors included, into a false result carrying
            // IO_ERROR and the cause.
            return new EnvironmentInstallResult(false, CompileOutput.IO_ERROR, e);
        }
    }

    @Override
    public String getInstalledFileName() {
        return "Java";
    }

    @Override
    public boolean checkCompilerFiles() {
        return new File(getInstallDir(), "bin/javac").isFile();
    }

    @Override
    public String getOriginFileName() {
        return "java_compiler.zip";
    }

    @Override
    public Object runCompile(BasicCompileInterpretTask compileTask) {
        PrintWriterCompileTask task = (PrintWriterCompileTask) compileTask;
        File classesDir = new File(task.lastInfo);
        // A null tag uses the default dex directory; otherwise the tag itself is taken as the dex
        // directory's path.
        File dexDir = new File(task.tag == null ? dexOutputDir.getAbsolutePath() : task.tag);
        classesDir.mkdirs();
        dexDir.mkdirs();
        javax.tools.JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        boolean compiled;
        // ToolProvider returns null when no system compiler exists, and the resulting
        // NullPointerException lands in the catch below as a compile failure.
        try (StandardJavaFileManager files = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // "--release 8" compiles against the Java 8 API, and "-Xlint:-options" silences
            // warnings about the options themselves.
            List<String> options = Arrays.asList("-d", classesDir.getAbsolutePath(), "-encoding", "UTF-8",
                    "--release", "8", "-Xlint:-options");
            // With no diagnostic listener, javac writes its messages to errWriter; call() returns
            // true only when there were no errors.
            compiled = javac.getTask(task.errWriter, files, null, options, null,
                    files.getJavaFileObjectsFromStrings(task.srcFilePathList)).call();
        } catch (Exception e) {
            task.errWriter.println(e);
            compiled = false;
        }
        // Both writers are flushed first, so the messages reach their targets before the task is
        // failed or carried on.
        task.outWriter.flush();
        task.errWriter.flush();
        if (!compiled) {
            BasicCompileInterpretTask.failWithResult(task, CompileResultCode.COMPILER_ERROR);
            return null;
        }
        File dexFile = new File(dexDir, "classes.dex");
        try {
            DxContext dxContext = new DxContext(task.getOutputStream(), task.getErrorStream());
            Main.Arguments arguments = new Main.Arguments(dxContext);
            arguments.outName = dexFile.getAbsolutePath();
            arguments.fileNames = new String[]{classesDir.getAbsolutePath()};
            // A nonzero return from runDx means dx failed, and the task ends with the same
            // COMPILER_ERROR code as a javac failure.
            if (new Main(dxContext).runDx(arguments) != 0) {
                BasicCompileInterpretTask.failWithResult(task, CompileResultCode.COMPILER_ERROR);
                return null;
            }
        } catch (Exception e) {
            task.compileInterpretFailed2(CompileResultCode.COMPILER_ERROR, String.valueOf(e));
            return null;
        }
        // Success reports a one-element list holding the absolute path of classes.dex.
        task.complete(Collections.singletonList(dexFile.getAbsolutePath()));
        return null;
    }

    /**
     * Java class initialization creates INSTANCE only on the first access to Holder, not when
     * JavaCompiler is loaded.
     */
    public static final class Holder {
        public static final JavaCompiler INSTANCE = new JavaCompiler();
    }
}
