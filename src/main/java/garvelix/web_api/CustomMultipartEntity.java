/*
 * A multipart request body that reports upload progress: each writeTo wraps the target stream in
 * an OutputStreamProgress, so every byte the parent MultipartEntity writes reaches the listener
 * given to the constructor.
 */
package garvelix.web_api;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {

	private OutputStreamProgress.WriteListener writeListener;
	private OutputStreamProgress progressStream;

	public CustomMultipartEntity(final HttpMultipartMode mode, final String boundary, final Charset charset, final OutputStreamProgress.WriteListener nWriteListener) {
		super(mode, boundary, charset);
		writeListener = nWriteListener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode, OutputStreamProgress.WriteListener nWriteListener) {
		super(mode);
		writeListener = nWriteListener;
	}

	public CustomMultipartEntity(final OutputStreamProgress.WriteListener nWriteListener) {
		super();
		writeListener = nWriteListener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A fresh wrapper on each call starts counting again from zero. getContentLength is -1
		// when a part's length is unknown.
		progressStream = new OutputStreamProgress(outstream, writeListener, this.getContentLength());
		super.writeTo(progressStream);
	}
}
