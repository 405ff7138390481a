/*
 * Runs a compiled program inside an embedded terminal view and reports how the launch went. The
 * subclass supplies the command line and may also supply the entry name, arguments and extra
 * environment. runProgram passes these to PboxRunner.buildRunArgs, then starts the PBox file
 * through ExecCommand in the file's working directory. createContentView must run before
 * runProgram because it sets consoleView, and onCreate must run before it because the reported
 * event reads language. The started session is kept so stopProgram and onDestroyView can kill its
 * process.
 */
package com.prinovik.vide.program_run

import android.os.Bundle
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.terminal.AppTerminalView
import app.terminal.AppTerminalViewClient
import app.core.AppContext
import com.prinovik.cppcoding.R
import com.termux.terminal.TerminalSession
import app.interpreter.CompilerLanguage
import app.interpreter.PboxRunner
import process.exec.ExecCommand
import extensions.reportEvent
import extensions.resolveWorkingDir
import extensions.splitArguments
import runner.BaseRunFragment
import logging.Logger
import app.terminal.ViewTerminalSession
import app.util.EnvUtils
import app.util.FileUtils

/**
 * Subclasses must implement getCommandLine and be created with arguments holding a
 * CompilerLanguage under "current_language".
 */
abstract class ElfRunFragment: BaseRunFragment() {
    lateinit var language: CompilerLanguage
    /**
     * Set by runProgram; killSession checks isInitialized because a stop may come before any run.
     */
    lateinit var terminalSession: TerminalSession
    lateinit var consoleView: AppTerminalView

    //启动程序时的工作目录
    var workingDir: String = AppContext.basicApplication.cacheDir.absolutePath
    //程序参数
    var execArgs: Array<String> = emptyArray()
    //SHELL 环境变量
    var execEnv: Array<String> = emptyArray()

    final override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.fragment_elf_program_run_layout, container, false)
        // The !! throws if the inflated layout lacks the terminal view, and runProgram relies on
        // this field being set.
        consoleView  = contentView.findViewById(R.id.elf_program_run_terminal_view)!!
        return contentView
    }

    final override fun stopProgram() {
        killSession()
    }

    /**
     * 运行编译完成后的可执行程序
     */
    override fun runProgram() {
        val pBoxFile = PboxRunner.getPBoxFile()
        Logger.log("ElfRunFragment", "runProgram() called, execFile = $pBoxFile")
        // A missing PBox file ends the call quietly: no session is created and no result event is
        // reported.
        if(!FileUtils.isFileExists(pBoxFile)) return //pBoxFile不存在
        // Stays 1 when the emulator starts and becomes 6 when it throws, so the reported
        // result_code is either 1 or 6.
        var resultCode = 1
        execArgs = PboxRunner.buildRunArgs(
            getCommandLine(),
            getShellPath(),
            getCommandArgs(),
            true
        ).toTypedArray()
        //将工作目录设置为文件目录
        workingDir = resolveWorkingDir(this, pBoxFile)
        //环境变量
        val env = EnvUtils.getEnvironment()
        // putAll lets extra variables replace inherited ones of the same name; each pair then
        // becomes a KEY=VALUE string, so HOME mapped to /data becomes "HOME=/data".
        env.putAll(getExtraEnv())
        execEnv = env.map { entry -> "${entry.key}=${entry.value}" }.toTypedArray()
        Logger.log("ElfRunFragment", "runProgram() called with sub program env = $env")
        FileUtils.makeExecutable(pBoxFile)
        //创建Session
        val session: TerminalSession = ExecCommand(pBoxFile, workingDir, execArgs, execEnv)
        terminalSession = session
        //将Session绑定到终端视图
        if (session !== consoleView.terminalSession) {
            consoleView.topRow = 0
            consoleView.terminalSession = session
            consoleView.emulator = null
            consoleView.combiningAccent = 0
            consoleView.updateSize()
            consoleView.setVerticalScrollBarEnabled(true)
        }
        if (session is ViewTerminalSession) {
            session.view = consoleView
        }
        val client = consoleView.viewClient
        if (client is AppTerminalViewClient) {
            client.view = consoleView
        }
        var extraMsg: String
        try {
            // A failure here is logged and reported with code 6 and the exception message, or the
            // fixed fallback text when the message is null.
            terminalSession.initializeEmulator(256, 256)
            extraMsg = "SUCCEED"
        }catch (throwable: Throwable){
            Logger.logError(throwable)
            resultCode = 6
            extraMsg = throwable.message ?: "ELF_CREATE_SUBPROCESS_ERROR"
        }
        reportEvent(
            "program_run_result",
            "程序运行结果事件",
            HashMap<String, String>().apply {
                put("language", language.name)
                put("result_code", resultCode.toString())
                put("extra_msg", extraMsg)
            }
        )
    }

    /**
     * 程序执行时的主函数名，执行程序时的入口
     */
    protected open fun getShellPath(): String = PboxRunner.getMainFunctionName()

    /**
     * 获取构建子程序时的prog命令
     * @return 命令行文本
     */
    protected abstract fun getCommandLine(): String

    /**
     * 获取子程序运行时的参数
     * @return 子程序的命令行参数
     */
    protected open fun getCommandArgs(): List<String> = getCommandLine().splitArguments()

    /**
     * 给子程序传递额外的环境变量
     * @return 环境变量
     */
    protected open fun getExtraEnv(): Map<String, String> = emptyMap()

    /**
     * 销毁当前进程
     */
    protected fun killSession(){
        if (::terminalSession.isInitialized) {
            val session = terminalSession
            // The pid is read under the session's lock, and -1 means there is no process to kill.
            val pid = synchronized(session) { session.mShellPid }
            if (pid != -1) {
                try {
                    Os.kill(pid, OsConstants.SIGKILL)
                } catch (e: ErrnoException) {
                    session.mClient.logWarn("TerminalSession", "Failed sending SIGKILL: ${e.message}")
                }
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment has no arguments or the language entry is missing.
        language = requireArguments().getParcelable<CompilerLanguage>("current_language")!!
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Kills the process when the view goes away, so the program does not keep running without
        // its terminal.
        killSession()
    }
}
