// Stand-in for Google Play services' queued onStart step (obfuscated `j`) of dynamic.b_2; level 4.
package com.google.android.gms.dynamic;

final class j implements k {
	j(b_2<?> helper) {
	}

	@Override
	public void a(a_2 delegate) {
		delegate.a();
	}

	@Override
	public int a() {
		return 4;
	}
}
