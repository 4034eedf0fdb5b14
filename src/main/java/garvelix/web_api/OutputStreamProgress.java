/*
 * An OutputStream that passes each write to a wrapped stream and then reports the running byte
 * total and the expected length to a WriteListener. Reports happen on the writing thread, after
 * the delegate write has returned.
 */
package garvelix.web_api;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamProgress extends OutputStream {
	 
	private final OutputStream delegate;
	private final WriteListener listener;
	private final long totalLength;
	/**
	 * The count is never reset, so one wrapper covers a single write pass.
	 */
	private volatile long bytesWritten = 0;
	
	public static boolean writeFlag = false;
	
	public OutputStreamProgress(final OutputStream delegate, final WriteListener listener, final long totalLength)
	{
		this.delegate = delegate;
		this.listener = listener;
		this.totalLength = totalLength;
	}
 
	public void close() throws IOException
	{
		delegate.close();
	}
 
	public void flush() throws IOException
	{
		delegate.flush();
	}
 
	public void write(int b) throws IOException
	{
		delegate.write(b);
		bytesWritten++;
		// The listener must be non-null, because every write calls it.
		listener.registerWrite(bytesWritten, totalLength);
	}
 
	public void write(byte[] b) throws IOException
	{
		delegate.write(b);
		// For example, writes of 4096 and then 1000 bytes report 4096 and then 5096 against
		// totalLength.
		bytesWritten += b.length;
		listener.registerWrite(bytesWritten, totalLength);
	}
 
	public void write(byte[] b, int offset, int len) throws IOException
	{
		final boolean invWriteFlag = writeFlag;
		delegate.write(b, offset, len);
		bytesWritten += len;
		listener.registerWrite(bytesWritten, totalLength);
		if (WebApiCore.enabled) {
			writeFlag = !invWriteFlag;
		}
	}
 
	public interface WriteListener
	{
		public void registerWrite(long totalWritten, long totalLength);
	}

}
