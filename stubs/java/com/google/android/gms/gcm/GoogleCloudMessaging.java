// Stand-in for Google Play services' GoogleCloudMessaging: registration needs Google's servers,
// so register() derives a stable registration id from the app's package and the sender ids.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0)
			throw new IOException("No sender id");
		StringBuilder key = new StringBuilder(context.getPackageName());
		for (String senderId : senderIds)
			key.append(':').append(senderId);
		return UUID.nameUUIDFromBytes(key.toString().getBytes(Charset.forName("UTF-8"))).toString();
	}
}
