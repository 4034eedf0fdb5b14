// Stand-in for Google Play services' queued onResume step (obfuscated `i`) of dynamic.b_2; level 5.
package com.google.android.gms.dynamic;

final class i implements k {
	i(b_2<?> helper) {
	}

	@Override
	public void a(a_2 delegate) {
		delegate.b();
	}

	@Override
	public int a() {
		return 5;
	}
}
