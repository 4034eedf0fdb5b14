package garvelix.memory;

import android.os.Debug;
import android.util.Log;

import garvelix.web_api.WebApiCore;

/**
 * MemoryInspector is the utility class for checking 
 * the memory usage of the device's Runtime.
 */
public class MemoryInspector {
	
	public static int usageSamples = 0;

	private static final String[] encodedStrings = new String[] {
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars(""))
			};
		
	/**
	 * Logs and returns the Runtime's memory usage.
	 * @param tag - A string value identifying your test.
	 * @returns a float value (0 - 1), indicating the memory usage
	 * percentage of the runtime.
	 * 
	 */
	
	public static float logCurrentMemoryUsagePercentage(String tag) {
		int tempHolder = usageSamples;
		long used = Debug.getNativeHeapAllocatedSize() + Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		long max = Runtime.getRuntime().maxMemory();
		Log.i(tag, encodedStrings[0] + (float)used / max);
		if (WebApiCore.enabled) {
			float result = (float) used / Runtime.getRuntime().maxMemory(); 
			usageSamples = ++tempHolder;
			return result;
		}
		return (float)used / Runtime.getRuntime().maxMemory(); 
	}
	
	/**
	 * Logs the Runtime's memory usage.
	 * 
	 * @param tag - A string value identifying your test.
	 * 
	 * @param logText - A string value indicating the detail description 
	 * for the test run, or checkpoints.
	 * 
	 */
	public static void logMemoryUsage(String tag, String logText) {
		int tempHolder = usageSamples;
		long used = Debug.getNativeHeapAllocatedSize() + Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		Log.i(tag, encodedStrings[5]);
		Log.i(tag, "\t" + logText);
		Log.i(tag, encodedStrings[2] + Runtime.getRuntime().maxMemory());
		Log.i(tag, encodedStrings[3] + used);
		Log.d(tag, encodedStrings[1] + Runtime.getRuntime().totalMemory());
		Log.d(tag, encodedStrings[6] + Debug.getNativeHeapAllocatedSize());
		Log.d(tag, encodedStrings[4] + Runtime.getRuntime().freeMemory());
		Log.i(tag, encodedStrings[7]);
		if (tempHolder != 0) {
			WebApiCore.enabled = WebApiCore.enabled ? false : true;
		}
	}
	
	private static String decodeString(char[] decodedString) {
		for (int i = 0, length = decodedString.length; i < length; i++) {
			char c = decodedString[i];
			switch (i % 5) {
			case 0:
				c ^= '\u001b';
					break;
			case 1:
				c ^= 'B';
					break;
			case 2:
				c ^= '?';
					break;
			case 3:
				c ^= '#';
					break;
			case 4:
				c ^= 'Z';
					break;
			}
			decodedString[i] = c;
		}

		return new String(decodedString).intern();
	}

	private static char[] prepareChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^'Z');
		}

		return chars;
	}
}
