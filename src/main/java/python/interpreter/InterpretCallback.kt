package python.interpreter

import app.interpreter.BasicCompileInterpretTask
import app.interpreter.CompileResultCode
import app.util.ProcessUtils
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.exec.ExecuteException

/**
 * Carries the interpreter process's input and output for a task and ends the task when the
 * process ends: exit value 0 is a success, any other value or a failure to run is a
 * COMPILER_ERROR with the error output as its text.
 */
class InterpretCallback(
    val task: BasicCompileInterpretTask,
    inputStream: InputStream,
    outputStream: OutputStream,
    errorInputStream: OutputStream
) : ProcessUtils.AsyncProcessHandler(inputStream, outputStream, errorInputStream) {

    override fun onSucceed(exitValue: Int) {
        super.onSucceed(exitValue)
        if (exitValue == 0) {
            task.compileInterpretSucceed(emptyList())
        } else {
            BasicCompileInterpretTask.failWithResult(task, CompileResultCode.COMPILER_ERROR)
        }
    }

    override fun onFailed(err: Throwable) {
        super.onFailed(err)
        // commons-exec reports a non-zero exit as an ExecuteException: its text is then the
        // collected error output, as failWithResult gives.
        task.compileInterpretFailed2(CompileResultCode.COMPILER_ERROR, if (err is ExecuteException) "" else err.toString())
    }
}
