/*
 * Wraps another OutputStream and forwards every write, flush and close to it. After each write it
 * adds the byte count to a running total and reports total*100/totalLength to the callback.
 */
package garvelix.web_api;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes on and reports the share written so far, 0 to 100, to a ProgressCallback.
 */
public class ProgressOutputStream extends OutputStream {

	private final OutputStream delegate;
	private final ProgressHttpEntityWrapper.ProgressCallback callback;
	private final long totalLength;
	private long bytesWritten = 0;

	public ProgressOutputStream(OutputStream delegate, ProgressHttpEntityWrapper.ProgressCallback callback, long totalLength) {
		this.delegate = delegate;
		this.callback = callback;
		this.totalLength = totalLength;
	}

	@Override
	public void write(int b) throws IOException {
		delegate.write(b);
		written(1);
	}

	@Override
	public void write(byte[] b, int offset, int len) throws IOException {
		delegate.write(b, offset, len);
		written(len);
	}

	@Override
	public void flush() throws IOException {
		delegate.flush();
	}

	@Override
	public void close() throws IOException {
		delegate.close();
	}

	/**
	 * Nothing is reported when there is no callback or when totalLength is zero or less. For
	 * example, 512 of 2048 bytes reports 25.0, and bytes past totalLength give values over 100.
	 */
	private void written(long count) {
		bytesWritten += count;
		if (callback != null && totalLength > 0) {
			callback.progress(bytesWritten * 100f / totalLength);
		}
	}
}
