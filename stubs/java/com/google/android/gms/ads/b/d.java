// Stand-in for Google Play services' mediation banner listener (obfuscated `d`) that the
// first-commit com.google.ads.mediation.a.b_2 reports its adapter's ad events to.
package com.google.android.gms.ads.b;

import com.google.ads.mediation.a.a_2;

public interface d {
	void a(a_2 adapter);

	void a(a_2 adapter, int errorCode);

	void b(a_2 adapter);

	void c(a_2 adapter);

	void d(a_2 adapter);

	void e(a_2 adapter);
}
