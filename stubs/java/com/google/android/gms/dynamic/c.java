// Stand-in for Google Play services' delegate-created callback (obfuscated `c`) of the first-commit
// dynamic.b_2: keeps the delegate, runs the queued lifecycle steps on it, drops the saved state.
package com.google.android.gms.dynamic;

final class c<T extends a_2> implements t<T> {
	private final b_2<T> a;

	c(b_2<T> helper) {
		this.a = helper;
	}

	@Override
	public void a(T delegate) {
		a.a = delegate;
		if (a.c != null) {
			for (k step : a.c)
				step.a(delegate);
			a.c.clear();
		}
		a.b = null;
	}
}
