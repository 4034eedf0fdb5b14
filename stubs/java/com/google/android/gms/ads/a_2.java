// Stand-in for Google Play services' ad listener (obfuscated `a_2`) that the first-commit
// com.google.ads.mediation.a.b_2 extends. The app shows no ads; every event does nothing unless
// overridden.
package com.google.android.gms.ads;

public abstract class a_2 {
	public a_2() {
	}

	public void a() {
	}

	public void a(int errorCode) {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}
}
