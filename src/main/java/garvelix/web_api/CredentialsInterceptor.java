/*
 * Adds credentials to outgoing requests before any server challenge. When the request's auth state
 * has no scheme yet, process reads a credentials provider and the target host from the HTTP
 * context. It fetches credentials for that host and port and installs them with basic
 * authentication. The context keys and error text come from encodedNames, which is built once at
 * class load.
 */
package garvelix.web_api;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

class CredentialsInterceptor implements HttpRequestInterceptor {
	/**
	 * Index 0 is the error message, 1 the target host key, 2 the auth state key and 3 the
	 * credentials provider key, as process uses them.
	 */
	private static final String[] encodedNames = { 
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")),
		decode(prepareChars("")) }; 

	private CredentialsInterceptor() {}

	CredentialsInterceptor(CredentialsInterceptor other) {
		this();
	}

	/**
	 * Rewrites the array in place, XORing each char with a key that cycles every five positions,
	 * and returns the interned result; for example, index 7 uses 7 % 5 = 2, so its key is 88.
	 */
	private static String decode(char[] charArray) {
		int charArraySize = charArray.length;
		for (int i = 0 ; charArraySize > i; i++) {
			char temp1 = charArray[i];
			int keySc;
			switch (i % 5) {
			case 0:
				keySc = 103; break;
			case 1:
				keySc = 76; break;
			case 2:
				keySc = 88; break;
			case 3:
				keySc = 102; break;
			default:
				keySc = 85; break;
			}
			charArray[i] = (char)(keySc ^ temp1);
		}
		return new String(charArray).intern();
	}

	/**
	 * A one-char input is XORed with 85 first, so that char ends up XORed with both 85 and
	 * decode's index-0 key, 103.
	 */
	private static char[]  prepareChars(String prepare) {
		char[] charArray = prepare.toCharArray();
		if (charArray.length == 1) {
			charArray[0] = (char)(charArray[0] ^ 85);
		}
		return charArray;
	}

	@Override
	public void process(HttpRequest httpRequest, HttpContext httpContext) throws HttpException {
		AuthState authState = (AuthState) httpContext.getAttribute(encodedNames[2]);

		// The state is filled only when no scheme is set, so an existing scheme and its
		// credentials are left alone.
		if (authState.getAuthScheme() == null) {

			CredentialsProvider credentialsProvider =
					(CredentialsProvider) httpContext.getAttribute(encodedNames[3]);

			HttpHost targetHost = (HttpHost) httpContext.getAttribute(encodedNames[1]);

			Credentials creds =
					credentialsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));

			// If the provider has no credentials for this host and port, the request is aborted
			// with an HttpException.
			if (creds == null) {
				throw new HttpException(encodedNames[0]); 
			}

			authState.setAuthScheme(new BasicScheme());
			authState.setCredentials(creds);
		}
	}
}
