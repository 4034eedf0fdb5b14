// Stand-in for Google Play services' lifecycle delegate (obfuscated `a_2`) that the first-commit
// dynamic.b_2 drives: a(Activity, Bundle, Bundle) = onInflate, a(Bundle) = onCreate,
// a(LayoutInflater, ViewGroup, Bundle) = onCreateView, a() = onStart, b() = onResume, c() = onPause,
// d() = onStop, e() = onDestroyView, f() = onDestroy, g() = onLowMemory, b(Bundle) =
// onSaveInstanceState. Nothing in this build makes one; the maps stand-in works without it.
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface a_2 {
	void a(Activity activity, Bundle attributes, Bundle savedInstanceState);

	void a(Bundle savedInstanceState);

	View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	void a();

	void b();

	void c();

	void d();

	void e();

	void f();

	void g();

	void b(Bundle outState);
}
