package garvelix.web_api;

/**
 * Where and as whom WebApiCore connects: the API's base URL, its port and the Basic auth pair.
 */
public class ConnectionInfo {

	private final String baseUrl;
	private final int port;
	private final String user;
	private final String password;

	public ConnectionInfo(String baseUrl, int port, String user, String password) {
		this.baseUrl = baseUrl;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
