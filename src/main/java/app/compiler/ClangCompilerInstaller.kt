/*
 * Manages a Clang and lld toolchain unpacked from a zip into an install directory, and supplies
 * the paths and process environments needed to run it. initEnvironment must run first, because it
 * sets the lateinit directories that the checks, getters, environment builders and prepareWorkDir
 * read. installCompiler unpacks the archive and grants permissions, returning a failed result
 * instead of throwing. The parsed compiler info, install lock and flag array live in the
 * companion, so every instance and subclass shares them.
 */
package app.compiler

import android.app.Application
import android.content.Context
import app.interpreter.Base
import app.interpreter.BasicCompilerInterpreter.EnvironmentInstallResult
import app.interpreter.BasicCompilerInterpreter.unpack
import app.interpreter.CompileOnlyTask
import app.interpreter.CompileOutput
import app.interpreter.CompilerInterpreterManager.InstallCallbackRelay
import app.log.Logger
import app.project.CompiledProject
import app.util.EnvUtils
import app.util.FileUtils
import app.util.JsonParser
import com.eldatia.compile_task.c_cpp.CompilerInfo
import java.io.File
import java.io.IOException

/**
 * Clang 编译器安装器（Clang + lld 方案）
 *
 * 编译器文件存放在安装目录的 compiler 下，
 * sysroot 存放在 compiler/ndk-sysroot/ 下。
 */
abstract class ClangCompilerInstaller<T : Base<T>> : CompileOnlyTask<T>() {
  private lateinit var compilerDir: File
  lateinit var compilerLibraryDir: File
  private lateinit var compilerTempDir: File
  private lateinit var elfOutputDir: File
  protected lateinit var outputElfFile: File
  lateinit var clangFormatFile: File

  /**
   * Optional overrides. When they are null, clang, clang-format and PATH fall back to locations
   * under compilerDir.
   */
  var config: CompilerConfig? = null
  var clangdConfig: ClangdConfig? = null

  companion object {

    @Volatile
    private var compilerInfo: CompilerInfo? = null
    private val installLock2: Any = Any()

    private val defaultFlags = arrayOf<Boolean?>(false)
  }

  /**
   * Decided only by whether installDir is missing or empty, not by checkCompilerFiles.
   */
  override fun needsInstall() = FileUtils.isMissingOrEmpty(
      installDir
  )

  override fun getInstallDirName() = "clang_compiler"

  override fun createLockObject() = installLock2

  override fun getOriginFileName() = "clang_compiler.zip"

  override fun installCompiler(
      context: Application,
      workDir: File,
      callbackRelay: InstallCallbackRelay?
  ): EnvironmentInstallResult = try {
    callbackRelay?.onEnd(language)

    val isUpdate = !workDir.absolutePath.equals(compilerDir.absolutePath)
    unpack(workDir, installDir)

    FileUtils.grantExecutePermission(installDir)
    FileUtils.grantReadPermission(installDir)
    FileUtils.grantWritePermission(installDir)
    EnvironmentInstallResult(true, CompileOutput.NORMAL_INSTALL, null)

  } catch (e: Throwable) {

    // Any Throwable from unpacking or from the permission calls, not only IOException, becomes a
    // failed result with IO_ERROR.
    Logger.logError(
        e
    )
    EnvironmentInstallResult(false, CompileOutput.IO_ERROR, e)
  }

  override fun getInstalledFileName() = "CLANG"

  override fun onInstallTypeChanged(installType: CompileOutput) {
    super.onInstallTypeChanged(installType)
  }

  override fun initEnvironment(app: Context): Boolean {
    compilerDir = File(installDir, "compiler")
    compilerLibraryDir = File(compilerDir, "lib")
    compilerTempDir = File(compilerDir, "temp")

    elfOutputDir = File(installDir, "output")
    outputElfFile = File(elfOutputDir, "temp")

    val formatPath = config?.getClangFormatPath()
    // A null configured path and an empty one both fall back to the bundled bin/clang-format.
    clangFormatFile = if (formatPath.isNullOrEmpty()) File(compilerDir, "bin/clang-format") else File(formatPath)

    return true
  }

  override fun checkCompilerFiles(): Boolean {
    val hasInstallDir = installDir.exists() && installDir.isDirectory
    val hasCompilerDir = compilerDir.exists() && compilerDir.isDirectory
    val hasLibDir = compilerLibraryDir.exists() && compilerLibraryDir.isDirectory

    val hasElfGenDir = elfOutputDir.exists() && elfOutputDir.isDirectory

    // Only these four directories are checked. The temp directory and the clang binary are not.
    return hasInstallDir && hasCompilerDir && hasLibDir && hasElfGenDir
  }

  open fun loadCompilerInfo(base: Base<*>?) {
    // When readText yields null, the JSON "{}" is parsed instead. Once set, the shared field makes
    // later calls on any instance skip the read.
    if (compilerInfo == null) {

      val jsonStr = FileUtils.readText(
          File(compilerDir.absolutePath, "compiler_info.json")
      ) ?: "{}"
      compilerInfo = JsonParser.fromJson(CompilerInfo::class.java, jsonStr)
    }
  }

  fun getSysrootIncludePath(): String {
    val base = getSysrootDir()
    val aarch64Dir = File(base, "/usr/include/aarch64-linux-android")
    val arm32Dir = File(base, "/usr/include/arm-linux-androideabi")
    // Prefers the 64-bit ARM header directory. The 32-bit path is returned even when it does not
    // exist.
    if (FileUtils.isExistingDir(aarch64Dir)) return aarch64Dir.absolutePath
    return arm32Dir.absolutePath
  }

  override fun getDefaultSourceName(): String = outputElfFile.absolutePath

  fun getClangPath(): String {
    val path = config?.getClangPath() ?: "${compilerDir.absolutePath}/bin/clang"
    return path
  }

  fun getClangLibPath(): String {
    val base = compilerDir.absolutePath + "/lib/clang"
    val dir = File(base)
    // Takes the first subdirectory in listFiles order. If lib/clang is missing or has none, it
    // builds a path with a fixed version name.
    dir.listFiles()?.forEach {
      if (FileUtils.isExistingDir(it)) return it.absolutePath
    }
    return dir.absolutePath + "/15.0.7"
  }

  fun buildEnvironment(compiledProject: CompiledProject?): HashMap<String, String> {
    val dir = compilerDir.absolutePath

    val env = EnvUtils.getProcessEnv()
    val originalPath = env["PATH"]
    val configPaths = config?.getPathEntries()?.toTypedArray()
    // Configured entries replace the default bin and bin/lld entries rather than adding to them.
    // Either list is appended to the inherited PATH.
    val pathList = configPaths ?: arrayOf("$dir/bin", "$dir/bin/lld")
    env["PATH"] = EnvUtils.appendPath(originalPath, pathList)

    // With a project, TMPDIR points at that project's compiler temp directory; otherwise it points
    // at the shared compiler/temp.
    val tmpDir = if (compiledProject == null) compilerTempDir else compiledProject.getCompilerTempDir()
    env["TMPDIR"] = tmpDir.absolutePath
    // Replaces any inherited LD_LIBRARY_PATH rather than extending it.
    env["LD_LIBRARY_PATH"] = """${compilerLibraryDir.absolutePath}:$dir/third-library/usr/lib"""
    return env
  }

  fun buildLibraryEnv(): HashMap<String, String> {
    val dir = compilerDir.absolutePath
    val env = HashMap<String, String>()
    // Unlike buildEnvironment, this map holds only the library path, and it also includes the
    // sysroot's usr/lib.
    env["LD_LIBRARY_PATH"] = """$dir/lib:${compilerDir.absolutePath}/third-library/usr/lib:${getSysrootDir()}/usr/lib"""
    return env
  }

  /**
   * Whether the language server can run: the environment is installed.
   */
  fun isEnabled(): Boolean = isInstalled

  fun getCompilerDir(): File = compilerDir

  fun getSysrootPath(): String = getSysrootDir()

  fun getIncludePath(): String = getSysrootIncludePath()

  /**
   * The clang resource directory (lib/clang/<version>), whose include holds clang's own headers.
   */
  fun getToolchainDir(): String = getClangLibPath()

  private fun getSysrootDir(): String {
    return compilerDir.absolutePath + "/ndk-sysroot"
  }

  override fun getLock() = defaultFlags
  override fun createNeedUpdateFlag() = defaultFlags

  override fun prepareWorkDir(): Boolean {
    // Each ensureDir call is made even after an earlier one fails, because it sits left of the &&.
    // The result is true only when all four succeed.
    val hasInstallDir = FileUtils.ensureDir(installDir) != null
    val hasCompilerDir = FileUtils.ensureDir(
        compilerDir
    ) != null && hasInstallDir
    val hasTempDir = FileUtils.ensureDir(
        compilerTempDir
    ) != null && hasCompilerDir
    return try {
      FileUtils.ensureDir(
          elfOutputDir
      ) != null && hasTempDir
    } catch (e: IOException) {
      Logger.logError(e);
      false
    }
  }
}
