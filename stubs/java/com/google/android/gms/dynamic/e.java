// Stand-in for Google Play services' queued onCreate step (obfuscated `e`) of dynamic.b_2; level 1.
package com.google.android.gms.dynamic;

import android.os.Bundle;

final class e implements k {
	private final Bundle savedInstanceState;

	e(b_2<?> helper, Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void a(a_2 delegate) {
		delegate.a(savedInstanceState);
	}

	@Override
	public int a() {
		return 1;
	}
}
