package python.interpreter

import android.app.Application
import android.content.Context
import android.system.Os
import app.interpreter.BasicCompileInterpretTask
import app.interpreter.BasicCompilerInterpreter.EnvironmentInstallResult
import app.interpreter.BasicCompilerInterpreter.unpack
import app.interpreter.CompileOutput
import app.interpreter.CompilerInterpreterManager
import app.interpreter.CompilerLanguage
import app.interpreter.InterpreterOnlyCompiler
import app.interpreter.LibraryCompileTask
import app.interpreter.PboxRunner
import logging.Logger
import app.util.EnvUtils
import app.util.FileUtils
import app.util.ProcessUtils
import java.io.File
import java.io.IOException

/**
 * Single shared instance, reached through instance.
 */
class PythonInterpreter private constructor() : InterpreterOnlyCompiler() {
    lateinit var lspMainFile: File

    override fun getLanguage(): CompilerLanguage {
        return CompilerLanguage.PYTHON
    }

    override fun needsInstall(): Boolean {
        return FileUtils.isEmptyDirectory(installDir)
    }

    /**
     * ensureDirectory runs before the cache is cleared, so installDir is created even when
     * clearing fails or throws. Either failure makes this return false.
     */
    override fun prepareWorkDir(): Boolean {
        val installDirReady = FileUtils.ensureDirectory(installDir) != null
        return try {
            FileUtils.cleanDirectory(cacheDir) && installDirReady
        } catch (e: IOException) {
            Logger.logError(e)
            false
        }
    }

    override fun getInstallDirName(): String {
        return "python_interpreter"
    }

    public override fun createLockObject(): Any {
        return Any()
    }

    override fun getOriginFileName(): String {
        return "python_interpreter.zip"
    }

    override fun getInstalledFileName(): String {
        return "Python"
    }

    override fun installCompiler(
        context: Application,
        originFile: File,
        callback: CompilerInterpreterManager.InstallCallbackRelay?
    ): EnvironmentInstallResult {
        // Any Throwable, not only IOException, is reported as IO_ERROR with the cause attached.
        return try {
            callback?.onEnd(CompilerLanguage.PYTHON)
            val fileChanged = originFile.absolutePath != installDir.absolutePath
            unpack(originFile, installDir)
            FileUtils.grantPermissions(installDir)
            FileUtils.createSymbolicLinks(installDir)
            FileUtils.refreshDirectory(installDir)
            EnvironmentInstallResult(true, CompileOutput.NORMAL_INSTALL, null)
        } catch (e: Throwable) {
            EnvironmentInstallResult(false, CompileOutput.IO_ERROR, e)
        }
    }

    /**
     * bin/python must be a regular file; a directory at that path fails the check.
     */
    override fun checkCompilerFiles(): Boolean {
        return installDir.exists() && pythonInterpreterDir.isDirectory && pythonInterpreterFile.exists() && pythonInterpreterFile.isFile
    }

    /**
     * Sets the companion paths read by checkCompilerFiles, buildEnvironment and findLibPythonPath;
     * they throw until this has run. Each call appends to extraLibraryPaths again, so a second
     * call duplicates those entries.
     */
    override fun initEnvironment(app: Context): Boolean {
        homeDir = File(installDir, "home")
        pythonInterpreterDir = File(installDir, "usr")
        pythonInterpreterFile = File(pythonInterpreterDir, "bin/python")
        pythonMainLibraryDir = File(pythonInterpreterDir, "lib")
        pythonThirdPartyLibraryDir = File(pythonInterpreterDir, "third-modules/lib")
        extraLibraryPaths.add(File(app.applicationInfo.nativeLibraryDir))
        extraLibraryPaths.add(pythonMainLibraryDir)
        extraLibraryPaths.add(pythonThirdPartyLibraryDir)
        extraLibraryPaths.add(File(pythonThirdPartyLibraryDir, "engines-3"))
        extraLibraryPaths.add(File(pythonThirdPartyLibraryDir, "ossl-modules"))
        lspMainFile = File(pythonInterpreterDir, "py_lsp/main.py")
        cacheDir = File(pythonInterpreterDir, "temp_cache")
        return true
    }

    /**
     * compileTask must be a LibraryCompileTask, or the cast throws. The process runs
     * asynchronously and this returns null at once; output reaches the task's streams through
     * InterpretCallback.
     */
    override fun runInterpret(compileTask: BasicCompileInterpretTask): Any? {
        compileTask as LibraryCompileTask
        FileUtils.makeExecutable(pythonInterpreterFile)
        val boxFile = PboxRunner.getPBoxFile().absolutePath
        val pythonLibPath = findLibPythonPath()
        val mainFunName = getMainFunName()
        // The libpython path comes first, followed by the task's own output dirs.
        val outputDirs = arrayListOf<String>().also {
            it.add(findLibPythonPath())
            it.addAll(compileTask.outputDirs)
        }
        val args = PboxRunner.buildRunArgs(pythonLibPath, mainFunName, outputDirs, false)
        val workDir = compileTask.workDir
        // null leaves XDG_CACHE_HOME unset.
        val environment = buildEnvironment(null)
        val lineInputStream = LineInputStream(compileTask)
        val outputStream = compileTask.getOutputStream()
        val errorStream = compileTask.getErrorStream()
        ProcessUtils.asyncExecCommand(
            command = boxFile, commands = args.toTypedArray(),
            workDir = workDir, environment = environment,
            callback = InterpretCallback(task = compileTask, inputStream = lineInputStream,
                outputStream = outputStream, errorInputStream = errorStream)
        )
        return null
    }

    /**
     * Starts from the current environment map, then overrides PATH, the PYTHON* variables and
     * LD_LIBRARY_PATH.
     */
    fun buildEnvironment(cacheDir2: String?): HashMap<String, String> {
        val environment = hashMapOf<String, String>()
        val envMap = EnvUtils.getEnvMap()
        environment.putAll(envMap)
        environment["PATH"] = EnvUtils.appendEnvPath(
            environment["PATH"], installDir.absolutePath + "/usr/bin"
        )
        environment["PYTHONHOME"] = pythonInterpreterDir.absolutePath
        environment["PYTHONUSERBASE"] = pythonInterpreterDir.absolutePath
        // Result is "<lib>/python3.X:<third-party dir>". A directory named just "python3." is
        // rejected. If none is found, or listFiles returns null, the path falls back to
        // python3.11.
        environment["PYTHONPATH"] = StringBuilder().append(
            pythonMainLibraryDir.listFiles()?.firstOrNull {
                it.isDirectory && it.name.startsWith("python3.") && it.name.length > "python3.".length
            }?.absolutePath ?: "${pythonMainLibraryDir.absolutePath}/python3.11"
        ).append(':').append(pythonThirdPartyLibraryDir.absolutePath).toString()
        // Python then writes stdout and stderr without buffering, so output reaches the streams as
        // it is produced.
        environment["PYTHONUNBUFFERED"] = "1"
        environment["LD_LIBRARY_PATH"] = EnvUtils.appendEnvPath(
            environment["LD_LIBRARY_PATH"],
            *extraLibraryPaths.map { it.absolutePath }.toTypedArray()
        )
        if (!cacheDir2.isNullOrEmpty()) {
            environment["XDG_CACHE_HOME"] = cacheDir2
        }
        environment["ANDROID_DATA"] = Os.getenv("ANDROID_DATA")
        environment["ANDROID_ROOT"] = Os.getenv("ANDROID_ROOT")
        return environment
    }

    /**
     * The first match in listFiles order wins, and that order is unspecified. At least two
     * characters must follow "libpython3.": "libpython3.11.so" matches, "libpython3.so" (13 chars)
     * does not. The fallback path is returned even if no such file exists.
     */
    fun findLibPythonPath(): String {
        for (file in pythonMainLibraryDir.listFiles() ?: emptyArray()) {
            if (file.name.endsWith(".so") && file.name.startsWith("libpython3.") && file.name.length > "libpython3.".length + 2) {
                return file.absolutePath
            }
        }
        return "${pythonMainLibraryDir.absolutePath}/libpython3.so"
    }

    companion object {
        lateinit var homeDir: File
        /**
         * 包含 bin、lib 等文件夹
         */
        lateinit var pythonInterpreterDir: File
        /**
         * bin/python 可以直接调用的那个命令
         */
        lateinit var pythonInterpreterFile: File
        /**
         * python 主要的库文件在 lib/python文件夹下
         */
        lateinit var pythonMainLibraryDir: File
        /**
         * 其他第三方的库文件
         */
        @JvmStatic
        lateinit var pythonThirdPartyLibraryDir: File
        // Entry symbol handed to the runner, kept as single characters
        private val mainFunName = charArrayOf('P', 'y', '_', 'B', 'y', 't', 'e', 's', 'M', 'a', 'i', 'n')
        lateinit var cacheDir: File
        @JvmField
        val instance = PythonInterpreter()
        @JvmStatic
        fun getMainFunName(): String {
            return mainFunName.joinToString(separator = "") { it.toString() }
        }

        var extraLibraryPaths = arrayListOf<File>()
    }
}
