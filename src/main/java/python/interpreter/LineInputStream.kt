package python.interpreter

import app.interpreter.CompileCallback
import app.interpreter.LibraryCompileTask
import logging.Logger
import java.io.InputStream
import kotlin.math.min

/**
 * Feeds the task's described input to the interpreter process one line per read call.
 */
class LineInputStream(task: LibraryCompileTask) : InputStream() {
    val lines: List<String>
    init {
        // The callback must be a CompileCallback; any other type throws ClassCastException when
        // the stream is built.
        val callback = task.callback as CompileCallback
        val describe = callback.describe(task)
        lines = describe.split('\n')
    }
    @Volatile
    var lineIndex = 0

    // Hands out one line of the task's input per call; an empty line or the end of input yields 0.
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (lineIndex >= lines.size) {
            return 0
        }
        val line = lines[lineIndex++]
        if (line.isEmpty()) {
            return 0
        }
        // The newline removed by split is added back; the text is encoded as UTF-8. If the line is
        // longer than len, the rest is dropped because lineIndex has already advanced: "abc" with
        // len 2 copies only "ab".
        return (line + "\n").toByteArray().let {
            val readCount = min(it.size, len)
            for(i in 0 until readCount) {
                b[off + i] = it[i]
            }
            readCount
        }
    }

    override fun available(): Int {
        Logger.log("PythonInterpreter", "available() called")
        return super.available()
    }

    override fun close() {
        Logger.log("PythonInterpreter", "close() called")
        super.close()
    }

    override fun mark(readlimit: Int) {
        Logger.log("PythonInterpreter", "mark() called with: readlimit = $readlimit")
        super.mark(readlimit)
    }

    override fun markSupported(): Boolean {
        Logger.log("PythonInterpreter", "markSupported() called")
        return super.markSupported()
    }

    override fun read(): Int {
        return 1
    }

    override fun reset() {
        Logger.log("PythonInterpreter", "reset() called")
        super.reset()
    }

    override fun skip(n: Long): Long {
        Logger.log("PythonInterpreter", "skip() called with: n = $n")
        return super.skip(n)
    }
}
