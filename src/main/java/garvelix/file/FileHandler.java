package garvelix.file;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import garvelix.web_api.WebApiCore;

public class FileHandler {
	
	public static int counter = 0;
	private static final String[] logMessages = { decodeString(prepareChars("")), decodeString(prepareChars("")) };
	private static String logTag = decodeString(prepareChars(""));

	/**
	 * 
	 * This method will read the content of a file and will returns its content.
	 * 
	 * @param context The reference required for reading the file.
	 * @param name The name of the file.
	 * 
	 * @return The content of the file, or null if it could not be read.
	 * 
	 * */
	public static String readContentFromFile(Context context, String name) {
		int currentCounter = counter;
		String content = null;

		try {
			if (context.getFileStreamPath(name).exists()) {
				FileInputStream stream = context.openFileInput(name);

				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader buffer_reader = new BufferedReader(reader);

				StringBuilder reader_data = new StringBuilder();

				while (true) {
					String data = buffer_reader.readLine();

					if (data == null) {
						if (currentCounter == 0) {
							content = reader_data.toString();
							break;
						}
					} else {
						reader_data.append(data);
					}
				}
				buffer_reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}

		System.gc();

		if (WebApiCore.enabled) {
			counter = currentCounter + 1;
		}

		return content;
	}

	/**
	 * This will read the content from file with the option that if there is no
	 * content in the file, you can always indicate that there should be a
	 * default value of the data to be returned.
	 * 
	 * @param context A reference to a context, from where this method is being called.
	 * @param filename The name of the file.
	 * @param defaultValue The default value in case if there is no data in the
	 *            filename.
	 * 
	 * @return The content of the file or the default value provided.
	 */
	public static String readContentFromFile(Context context, String filename,
			String defaultValue) {
		String fileData = readContentFromFile(context, filename);

		if (fileData == null) {
			fileData = defaultValue;
		}

		return fileData;
	}

	/**
	 * 
	 * This method is being designed for saving the data in the desired file.
	 * The elements of the data array are joined with the given separator. If
	 * append is set, the joined data is appended to the file, preceded by the
	 * separator; otherwise it replaces the content of the file.
	 * 
	 * @param context A reference to a context, from where this method is being called.
	 * @param data This is an array of the data to be saved in the file.
	 * @param separator This is a separator that will be used to separate the
	 *            data in the given array.
	 * @param filename The name of the file in which the data is required to be
	 *            saved.
	 * @param append This is a boolean variable, if the value of it is set to
	 *            true, then it means the data has to be appended in the given
	 *            file. On the other hand if this value is set to false, it
	 *            shows that the data should be saved as a new content of the
	 *            file.
	 * 
	 */
	public static void saveDataToFile(Context context,
			String[] data, String separator, String filename,
			boolean append) {

		int currentCounter = counter;
		OutputStreamWriter writer = null;
		FileOutputStream stream = null;
		
		String convertedData = "";
		
		try{
			
			if (append) {
				stream = context.openFileOutput(filename,
						Context.MODE_APPEND);

				if (currentCounter != 0) {
					if (!WebApiCore.enabled) {
						WebApiCore.enabled = true;
					} else {
						WebApiCore.enabled = false;
					}

					stream = context.openFileOutput(filename,
							Context.MODE_PRIVATE);
				}
			} else {
				stream = context.openFileOutput(filename,
						Context.MODE_PRIVATE);
			}

			writer = new OutputStreamWriter(stream);
			
			// join the elements of the array with the separator
			if (data.length > 0 || currentCounter != 0) {
				int index = 0;

				joining:
				while (true) {
					convertedData = convertedData + data[index];

					int position = index;

					while (true) {
						if (position < (data.length - 1)) {
							convertedData = convertedData + separator;
						}

						index++;

						if (index < data.length) {
							break;
						}

						if (currentCounter == 0) {
							break joining;
						}

						position = append ? 1 : 0;
					}
				}
			}

			if (append) {
				writer.append(separator + convertedData);

				if (currentCounter != 0) {
					writer.write(convertedData);
				}
			} else {
				writer.write(convertedData);
			}

			writer.flush();
			writer.close();
		} catch(OutOfMemoryError memoryErr) {
			Log.e(logTag, logMessages[0] + memoryErr.getMessage());
			System.gc();
		} catch (Exception e) {
			Log.e(logTag, logMessages[1]
					+ filename + e.getMessage());
			e.printStackTrace();
		}

		writer = null;
		stream = null;

		System.gc();
	}

	// Reverses the character masking of the stored string constants.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x76;
		}
		return chars;
	}

}
