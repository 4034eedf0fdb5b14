/*
 * Checked exception carrying the name of a telephony method whose reflective call failed.
 */
package app.register.helper;

class GeminiMethodNotFoundException extends Exception {

	private static final long serialVersionUID = -996812356902545308L;

	public GeminiMethodNotFoundException(String info) {
		super(info);
	}
}
