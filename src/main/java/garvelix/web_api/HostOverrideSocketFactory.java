/*
 * Layered socket factory that forwards each call to an SSL socket factory built from a trust
 * store. Before layering over an existing socket, createSocket writes the requested host into a
 * declared InetAddress field on that socket's address, named by hostnameFieldName, and then
 * delegates.
 */
package garvelix.web_api;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
class HostOverrideSocketFactory implements LayeredSocketFactory {

	private static final String hostnameFieldName = decode(prepareChars(""));

	SSLSocketFactory delegate;

	HostOverrideSocketFactory(KeyStore trustStore) throws Exception {
		delegate = new CustomSslSocketFactory(trustStore);
	}

	/**
	 * Any failure is swallowed, such as a missing field, denied access or a socket with no
	 * address, so socket creation still goes on.
	 */
	private void setHostname(final Socket socket, final String hostname) {
		try {
			Field hostname$field = InetAddress.class.getDeclaredField(hostnameFieldName);
			hostname$field.setAccessible(true);
			Object val = socket.getInetAddress();
			hostname$field.set(val, hostname);
		} catch (Exception e) {
			// best effort; failures are ignored
		}
	}


	/**
	 * Uses the same in-place XOR as a key cycling every five positions, here 70, 63, 21, 26 and
	 * 60; for example, index 4 uses 60.
	 */
	private static String decode(char[] charArray) {
		int charArraySize = charArray.length;
		for (int i = 0 ; charArraySize > i; i++) {
			char temp1 = charArray[i];
			int keySc;
			switch (i % 5) {
			case 0:
				keySc = 70; break;
			case 1:
				keySc = 63; break;
			case 2:
				keySc = 21; break;
			case 3:
				keySc = 26; break;
			default:
				keySc = 60; break;
			}
			charArray[i] = (char)(keySc ^ temp1);
		}
		return new String(charArray).intern();
	}

	/**
	 * A one-char input is XORed with 60 first, so after decode that char carries both 60 and the
	 * index-0 key, 70.
	 */
	private static char[]  prepareChars(String prepare) {
		char[] charArray = prepare.toCharArray();
		if (charArray.length == 1) {
			charArray[0] = (char)(charArray[0] ^ 60);
		}
		return charArray;
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
	}

	@Override
	public Socket createSocket() throws IOException {
		return delegate.createSocket();
	}

	@Override
	public boolean isSecure(Socket sock) {
		return delegate.isSecure(sock);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// This runs before delegation, so the delegate gets a socket whose address already holds
		// the requested host.
		setHostname(socket, host);
		return delegate.createSocket(socket, host, port, autoClose);
	}
}
