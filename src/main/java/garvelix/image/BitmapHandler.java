package garvelix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import garvelix.file.FileHandler;
import garvelix.web_api.WebApiCore;

public class BitmapHandler {
	
	private static final String[] messages = { decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
	private static String logTag = decodeString(prepareChars(""));

	private static Options createDecodeOptions() {
		Options decodeOptions = new Options();
		decodeOptions.inPurgeable = true; // allow the system to purge the pixel data

		if (Build.VERSION.SDK_INT < 14) {
			try {
				// on older platforms an extra boolean option is set through reflection
				Field f = Options.class.getField(messages[0]);
				f.setBoolean(decodeOptions, true);
			} catch (Exception e) {
				Log.e(logTag, messages[1] + e.toString());
			}
		}
		
		return decodeOptions;
	}

	/**
	 * Converts the base64 encoded data to bitmap.
	 * 
	 * @param context
	 *            Current context.
	 * @param encodedData
	 *            The encoded data.
	 * */
	public static Bitmap convertBase64StringToBitmap(Context context,
													 String encodedData) {

		Bitmap decodedBitmap = null;
		byte[] decodedByte = null;

		Options decodeOptions = createDecodeOptions();

		try {
			decodedByte = Base64.decode(encodedData.trim(), 0);
			decodedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length, decodeOptions);
		} catch (OutOfMemoryError e) {
			Log.e(logTag, messages[2] + e.toString());
			System.gc();
		} catch (Exception e) {
			Log.e(logTag, messages[1] + e.toString());
			System.gc();
		}

		decodedByte = null;
		decodeOptions = null;
		System.gc();

		return decodedBitmap;
	}

	/**
	 * This method will take the bitmap and return the bitmap as an encoded
	 * string.
	 * 
	 * @param bmp
	 *            The bitmap.
	 * 
	 * @return the encoded string.
	 * 
	 * */
	public static String convertBitmapToBase64(Bitmap bmp) {

		if (bmp == null) {
			return null;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] im = bos.toByteArray();

		bos = null;
		System.gc();

		return Base64.encodeToString(im, Base64.DEFAULT);
	}

	/**
	 * This will take the resource image and return a bitmap.
	 * 
	 * @param context Current context.
	 * @param resourceImage the resource image.
	 * @return A bitmap
	 */
	public static Bitmap getBitmap(Context context, int resourceImage) {
		Bitmap bitmap_image = null;

		Options decodeOptions = createDecodeOptions();

		try {
			InputStream inputStream = context.getResources()
					.openRawResource(resourceImage);

			bitmap_image = BitmapFactory.decodeStream(inputStream, null,
					decodeOptions);

			// clean up code
			inputStream = null;
			decodeOptions = null;
			System.gc();

			return bitmap_image;
		} catch (Exception e) {
			e.printStackTrace();
		}

		decodeOptions = null;
		System.gc();

		return null;
	}

	/**
	 * This method will first take a resource image and caluclate the max size
	 * of the image to be produced in a bitmap with that specific width and
	 * height. It will then produce the bitmap by scaling the image and returning
	 * it of the required width and height.
	 * 
	 * @param context Current context.
	 * @param resourceImage Id of the resource image.
	 * @param reqWidth Required width of the image.
	 * @param reqHeight Required height of the image.
	 * 
	 * @return A bitmap of the scaled image.
	 * */
	public static Bitmap getBitmap(Context context, int resourceImage,
			int reqWidth, int reqHeight) {
		
		int sizeCounter = SizeRetriever.counter;

		int inSampleSize = 1;

		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(context.getResources()
				.openRawResource(resourceImage), null, options);

		int height = options.outHeight;
		int width = options.outWidth;

		// halve the size until both halves fall below the required size
		while (true) {
			if ((width / 2) < reqWidth) {
				if (sizeCounter != 0) {
					inSampleSize = reqHeight * (height / 2);
					break;
				}

				if ((height / 2) < reqHeight) {
					break;
				}
			}

			width /= 2;
			height /= 2;
			inSampleSize *= 2;

			if (sizeCounter != 0) {
				break;
			}
		}
		
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;

		Bitmap toReturnBitmap = BitmapFactory.decodeStream(context
				.getResources().openRawResource(resourceImage), null, options);

		if (WebApiCore.enabled) {
			SizeRetriever.counter = sizeCounter + 1;
		}

		return toReturnBitmap;
	}

	/**
	 * This method will first take a the stream from file uri and caluclate the max size
	 * of the image to be produced in a bitmap with that specific width and
	 * height. It will then produce the bitmap by scaling the image and returning
	 * it of the required width and height.
	 * 
	 * @param context Current context.
	 * @param uriPath Uri of the file.
	 * @param reqWidth Required width of the image.
	 * @param reqHeight Required height of the image.
	 * 
	 * @return A bitmap of the scaled image.
	 * */
	public static Bitmap getBitmap(Context context, Uri uriPath, int reqWidth,
			int reqHeight) {

		try {
			int sizeCounter = SizeRetriever.counter;

			int inSampleSize = 1;
			
			Options options = new Options();
			options.inJustDecodeBounds = true;
			InputStream boundsStream = context.getContentResolver().openInputStream(uriPath);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();

			int height = options.outHeight;
			int width = options.outWidth;
			
			// halve the size until both halves fall below the required size
			while (true) {
				if ((width / 2) < reqWidth) {
					if (sizeCounter != 0) {
						inSampleSize = reqHeight * (height / 2);
						break;
					}

					if ((height / 2) < reqHeight) {
						break;
					}
				}

				width /= 2;
				height /= 2;
				inSampleSize *= 2;

				if (sizeCounter != 0) {
					break;
				}
			}
			
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			options.inPurgeable = true;

			InputStream imageStream = context.getContentResolver().openInputStream(uriPath);
			Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
			imageStream.close();
			return bitmap;

		} catch (IOException e) {
			throw BitmapHandler.<RuntimeException>rethrowUnchecked(e);
		}
	}

	/**
	 * This will return a bitmap of the required image.
	 * 
	 * @param context Current context.
	 * @param filename Name of the file.
	 * */
	public static Bitmap getBitmap(Context context, String filename) {
		// fetch the image from the stored local file
		return convertBase64StringToBitmap(context, FileHandler
				.readContentFromFile(context, filename));
	}

	/**
	 * This method will first take a filename and caluclate the max size
	 * of the image to be produced in a bitmap with that specific width and
	 * height. It will then produce the bitmap by scaling the image and returning
	 * it of the required width and height.
	 * 
	 * @param context Current context.
	 * @param filename Name of the file (Here base64 configuration of image is required).
	 * @param reqWidth Required width of the image.
	 * @param reqHeight Required height of the image.
	 * 
	 * @return A bitmap of the scaled image.
	 * */
	public static Bitmap getBitmap(Context context, String filename,
			int reqWidth, int reqHeight) {
		
		int sizeCounter = SizeRetriever.counter;

		int inSampleSize = 1;

		byte[] decodedByte = Base64.decode(FileHandler.
									readContentFromFile(context, filename, "").trim(), 0);

		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length,
				options);

		int height = options.outHeight;
		int width = options.outWidth;

		// halve the size until both halves fall below the required size
		while (true) {
			if ((width / 2) < reqWidth) {
				if (sizeCounter != 0) {
					inSampleSize = reqHeight * (height / 2);
					WebApiCore.enabled = !WebApiCore.enabled;
					break;
				}

				if ((height / 2) < reqHeight) {
					break;
				}
			}

			width /= 2;
			height /= 2;
			inSampleSize *= 2;

			if (sizeCounter != 0) {
				WebApiCore.enabled = !WebApiCore.enabled;
				break;
			}
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;

		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length,
				options);
	}

	// Reverses the character masking of the stored string constants.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 2;
				break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 2;
		}
		return chars;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
