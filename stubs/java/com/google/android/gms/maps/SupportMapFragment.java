// Stand-in for Google Play services' SupportMapFragment: shows a plain FrameLayout and owns the
// in-memory GoogleMap, which keeps markers, lines, circles and the camera and puts an open info
// window into that view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	@Override
	public void onDestroy() {
		if (map != null)
			map.setMyLocationEnabled(false);
		super.onDestroy();
	}

	public GoogleMap getMap() {
		if (map == null)
			map = new GoogleMap(this);
		return map;
	}
}
