// Stand-in for Google Play services' object wrapper (obfuscated `s`): a(Object) wraps any object
// in a local binder, a(p) gives the object back. Only objects of this process can be unwrapped.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;

public final class s extends Binder implements p {
	private final Object a;

	private s(Object object) {
		this.a = object;
	}

	public static p a(Object object) {
		return new s(object);
	}

	public static Object a(p wrapper) {
		if (wrapper instanceof s)
			return ((s) wrapper).a;
		if (wrapper != null && wrapper.asBinder() instanceof s)
			return ((s) wrapper.asBinder()).a;
		throw new IllegalArgumentException("Not an object wrapped in this process");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
