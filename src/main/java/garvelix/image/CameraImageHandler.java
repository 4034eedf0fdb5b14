package garvelix.image;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

public class CameraImageHandler {
	
	private static final String logTag = decodeString(prepareChars(""));
	private static final String[] messages = { decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };

	/**
	 * This method will calculate the angle to be rotated for a specific path of
	 * image.
	 * 
	 * @param context Current context.
	 * @param path The path where the file is stored.
	 * */
	public static float checkRotateDegree(Context context, String path) {
		int degree = 0;

		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					messages[1],
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90: {
				degree = 90;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180: {
				degree = 180;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270: {
				degree = 270;
				break;
			}
			default: {
				degree = 0;
				break;
			}
			}
		} catch (Exception e) {
			Log.e(logTag, messages[0]
					+ e.getMessage());
		}

		return degree;
	}

	/**
	 * This will return the real path from the Uri data provided.
	 * 
	 * @param context
	 *            Current context.
	 * @param uri
	 *            Uri of the file.
	 * */
	public static String getRealPathFromUri(Context context,
			Uri uri) {
		
		String realPath = null;
		Cursor cursor = null;
		
		try {
			String[] proj = { messages[3] };

			cursor = context.getContentResolver().query(uri, proj,
					null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(messages[3]);

			cursor.moveToFirst();

			realPath = cursor.getString(column_index);

			cursor.close();
			System.gc();

			return realPath;
		} catch (Exception e) {
			Log.e(logTag, messages[2] + e.getMessage());
		}

		realPath = uri.getPath();

		if (cursor != null) {
			cursor.close();
			System.gc();
		}

		return realPath;
	}

	// Reverses the character masking of the stored string constants.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2e;
		}
		return chars;
	}

}
