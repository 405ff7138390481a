/*
 * Turns the text that the task's callback describes into a byte stream read one line at a time, to
 * serve as an interpreter's input. The constructor splits the text once. After that, lineIndex,
 * pending and pendingPos track the position, and both read overloads draw from the same buffer.
 * The other overrides only log and defer to InputStream.
 */
package python.interpreter

import app.interpreter.CompileCallback
import app.interpreter.LibraryCompileTask
import logging.Logger
import java.io.InputStream
import kotlin.math.min

class LineInputStream(task: LibraryCompileTask) : InputStream() {
    val lines: List<String>
    init {
        val callback = task.callback as CompileCallback<LibraryCompileTask>
        val describe = callback.describe(task)
        // A trailing newline in the text yields an empty last element, which is handed out as a
        // lone newline.
        lines = describe.split('\n')
    }
    @Volatile
    var lineIndex = 0

    // Hands out one line of the task's input per call, the newline removed by split added back
    // and encoded as UTF-8; a line longer than len is handed out over several calls. The end of
    // input gives -1.
    private var pending = ByteArray(0)
    private var pendingPos = 0

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (pendingPos >= pending.size) {
            if (lineIndex >= lines.size) {
                return -1
            }
            pending = (lines[lineIndex++] + "\n").toByteArray()
            pendingPos = 0
        }
        // A read with len 0 still loads the next line but copies nothing and returns 0.
        val readCount = min(pending.size - pendingPos, len)
        System.arraycopy(pending, pendingPos, b, off, readCount)
        pendingPos += readCount
        return readCount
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
        val one = ByteArray(1)
        // Masking with 0xff maps the signed byte into 0..255, so a data byte of -1 is not mistaken
        // for end of input.
        return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xff
    }

    override fun reset() {
        Logger.log("PythonInterpreter", "reset() called")
        super.reset()
    }

    /**
     * InputStream's own skip reads through read(b, off, len), so skipped bytes use up lines just
     * as reads do.
     */
    override fun skip(n: Long): Long {
        Logger.log("PythonInterpreter", "skip() called with: n = $n")
        return super.skip(n)
    }
}
