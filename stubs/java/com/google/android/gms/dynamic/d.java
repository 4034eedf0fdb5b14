// Stand-in for Google Play services' queued onInflate step (obfuscated `d`) of dynamic.b_2; level 0.
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;

final class d implements k {
	private final Activity activity;
	private final Bundle attributes;
	private final Bundle savedInstanceState;

	d(b_2<?> helper, Activity activity, Bundle attributes, Bundle savedInstanceState) {
		this.activity = activity;
		this.attributes = attributes;
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void a(a_2 delegate) {
		delegate.a(activity, attributes, savedInstanceState);
	}

	@Override
	public int a() {
		return 0;
	}
}
