/*
 * Holds only a public static int counter that starts at zero.
 */
package garvelix.image;

public class SizeRetriever {

	public static int counter = 0;
}
