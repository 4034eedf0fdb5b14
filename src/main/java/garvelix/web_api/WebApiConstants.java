package garvelix.web_api;

/**
 * WebApiConstants interface defines all constant values used by
 * WebApi package.
 */
public interface WebApiConstants {
	
	public static final int HTTP_STATUS_OK = 200;
	public static final int CONNECTION_TIMEOUT_MS = 10000; // ms
	public static final int SOCKET_TIMEOUT_MS = 10000; //ms
	public static final String UTF8 = "UTF-8";
	public static final String CONNECTION_EXCEPTION = "connection_exception";

	public enum HttpMethod { GET, POST, PUT, DELETE }

	public enum HttpProtocol { HTTPS }
}
