// Stand-in for Google Play services' local binder base (obfuscated `n`) of the fragment wrapper
// dynamic.u: the wrapper is its own binder in this process.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;

public abstract class n extends Binder implements m {
	public n() {
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
