// Stand-in for Google Play services' "get the services" button action (obfuscated `h`) of
// dynamic.b_2: opens the store page of the services. The stand-in never needs it (common.e offers
// no button), and without a store nothing handles the intent.
package com.google.android.gms.dynamic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class h implements View.OnClickListener {
	private final Context context;

	h(Context context, int status) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// No store on this device.
		}
	}
}
