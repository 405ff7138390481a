/*
 * Forwards each byte to an optional target stream, first handing it to the onByteWritten hook.
 * After close, writes are silently dropped, and a null target makes writes reach only the hook.
 */
package app.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 具有防护性的 OutputStream
 */
public class GuardedOutputStream extends OutputStream {

	public final OutputStream target;
	/** 此 OutputStream 是否已被关闭，被关闭后 write 方法无效**/
	public boolean closed;

	public GuardedOutputStream(OutputStream target) {
		this.target = target;
	}

	public void onByteWritten(int b) {}

	@Override
	public final void flush() throws IOException {
		super.flush();
		if (target != null) {
			target.flush();
		}
	}

	@Override
	public final void close() throws IOException {
		super.close();
		if (target != null) {
			target.close();
		}
		// The flag is set only after target.close() returns, so if that throws, later writes still
		// go through.
		closed = true;
	}

	@Override
	public final void write(int b) throws IOException {
		if (closed) {
			return;
		}
		onByteWritten(b);
		if (target != null) {
			target.write(b);
		}
	}
}
