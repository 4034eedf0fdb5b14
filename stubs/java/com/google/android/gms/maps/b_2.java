// Stand-in for Google Play services' CameraUpdateFactory under its obfuscated name `b_2`.
package com.google.android.gms.maps;

public final class b_2 extends CameraUpdateFactory {
	private b_2() {
	}
}
