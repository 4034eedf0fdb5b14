/*
 * Wraps any HttpEntity so that writing it goes through a ProgressOutputStream, which reports to a
 * ProgressCallback. The wrap is skipped when the stream is already one, so nested wrappers do not
 * count the same bytes twice.
 */
package garvelix.web_api;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntityWrapper extends HttpEntityWrapper {
	private final ProgressCallback progressCallback;
	private final long contentLength;

	public ProgressHttpEntityWrapper(HttpEntity wrapped, ProgressCallback progressCallback, int contentLength) {
		super(wrapped);
		this.progressCallback = progressCallback;
		this.contentLength = contentLength;
	}

	@Override
	public void writeTo(OutputStream out) {
		try {
			OutputStream progressOut = out;
			try {
				if (!(out instanceof ProgressOutputStream)) {
					progressOut = new ProgressOutputStream(out, progressCallback, contentLength);
				}
				super.writeTo(progressOut);
			} catch (IOException e) {
				throw e;
			}
		} catch (Throwable t) {
			// rethrowUnchecked lets the IOException escape even though this override declares no
			// checked exceptions.
			throw rethrowUnchecked(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static interface ProgressCallback {
		public void progress(float progress);
	}
}
