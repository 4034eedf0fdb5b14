/*
 * An Apache HttpClient SSLSocketFactory whose sockets come from its own SSLContext rather than
 * from the parent's defaults. One constructor builds that context from a KeyStore of trusted
 * certificates through the platform's default TrustManagerFactory. The other constructor adopts an
 * SSLContext that the caller supplies. Both createSocket overrides, plain and layered over an
 * existing socket, delegate to that context's socket factory.
 */
package garvelix.web_api;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSslSocketFactory extends SSLSocketFactory {
    /**
     * Set in a constructor and read by both createSocket overrides.
     */
    SSLContext sslContext;

    /**
     * This protocol name is built once, at class load, by decodeString and is then passed to
     * SSLContext.getInstance.
     */
    private static final String sslProtocol = decodeString(prepareChars(""));

    public CustomSslSocketFactory(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(trustStore);
        final boolean invWriteFlag = OutputStreamProgress.writeFlag;

        // getInstance throws NoSuchAlgorithmException when the platform lacks the protocol.
        sslContext = SSLContext.getInstance(sslProtocol);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // With null key managers no client certificate is offered, and a null SecureRandom lets
        // the platform choose its default source.
        sslContext.init(null, trustManagers, null);

        if (invWriteFlag) {
            WebApiCore.enabled = !WebApiCore.enabled;
        }
    }

    public CustomSslSocketFactory(SSLContext context) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The null KeyStore only satisfies the parent constructor; sockets get their trust
        // decisions from the supplied context.
        super((KeyStore) null);
        sslContext = SSLContext.getInstance(sslProtocol);
        sslContext = context;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected. autoClose decides whether closing
        // the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    /**
     * XORs each char in place with one of five fixed chars, chosen by the index mod 5, and then
     * interns the result.
     */
    private static String decodeString(char[] protocolScheme) {
        for (int i = 0, length = protocolScheme.length; i < length; i++) {
            char c = protocolScheme[i];

            switch (i % 5) {
                case 0:
                    c ^= '\u0018';
                    break;
                case 1:
                    c ^= '+';
                    break;
                case 2:
                    c ^= '\u0017';
                    break;
                case 3:
                    c ^= 'Y';
                    break;
                case 4:
                    c ^= 'r';
                    break;
            }

            protocolScheme[i] = c;
        }

        return new String(protocolScheme).intern();
    }

    /**
     * A one-char input gets an extra XOR with the index-4 key before decodeString applies its
     * index-0 key; other inputs pass through unchanged.
     */
    private static char[] prepareChars(String encodedChars) {
        char[] chars = encodedChars.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'r';
        }

        return chars;
    }
}
