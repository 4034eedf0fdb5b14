/*
 * An HttpPost whose request line carries methodName in place of POST. Because HttpPost is
 * entity-enclosing, the request can still carry a body.
 */
package garvelix.web_api;

import org.apache.http.client.methods.HttpPost;

public class HttpDeleteWithBody extends HttpPost {
	
	private static final String methodName = decodeString(prepareChars(""));	
	
    public HttpDeleteWithBody(String url) {
        super(url);
    }

    @Override
    public String getMethod() {
        return methodName;
    }
    
    /**
     * Uses the same per-index XOR scheme in place and interns the result, so methodName is
     * computed only once, at class load.
     */
    private static String decodeString(char[] methodName) {
		for (int i = 0, length = methodName.length; i < length; i++) {
			char c = methodName[i];
			switch (i % 5) {
			case 0:
				c ^= '\u0015';
					break;
			case 1:
				c ^= '=';
					break;
			case 2:
				c ^= '&';
					break;
			case 3:
				c ^= 'E';
					break;
			case 4:
				c ^= '\f';
					break;
			}
			methodName[i] = c;
		}

		return new String(methodName).intern();
	}

	private static char[] prepareChars(String methodNameChars) {
		char[] chars = methodNameChars.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^'\f');
		}

		return chars;
	}	
}
