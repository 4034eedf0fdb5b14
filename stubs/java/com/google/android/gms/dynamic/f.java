// Stand-in for Google Play services' queued onCreateView step (obfuscated `f`) of dynamic.b_2;
// level 2: the delegate's view replaces the placeholder in the frame.
package com.google.android.gms.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class f implements k {
	private final FrameLayout frame;
	private final LayoutInflater inflater;
	private final ViewGroup container;
	private final Bundle savedInstanceState;

	f(b_2<?> helper, FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.frame = frame;
		this.inflater = inflater;
		this.container = container;
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void a(a_2 delegate) {
		frame.removeAllViews();
		frame.addView(delegate.a(inflater, container, savedInstanceState));
	}

	@Override
	public int a() {
		return 2;
	}
}
