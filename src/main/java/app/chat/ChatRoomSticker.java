/*
 * Shows a grid of sticker avatars whose list may be delivered from a loading thread either before
 * or after the grid exists. Both paths end in setAdapter: onCreateView calls it directly, and
 * setStickers posts it to the grid's UI queue when the grid already exists. Both fields are
 * volatile, so a write from the loading thread is seen on the UI thread.
 */
package app.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import model.Avatar;

public class ChatRoomSticker extends Fragment {
	volatile GridView gridView;
	
	private volatile List<Avatar> stickers;

	private View rootView;

	/**
	 * Called from the loading thread. A grid made before the list was loaded gets its adapter
	 * here, on the UI thread.
	 */
	public void setStickers(List<Avatar> stickers) {
		this.stickers = stickers;
		if (gridView != null) {
			gridView.post(new Runnable() {
				@Override
				public void run() {
					setAdapter();
				}
			});
		}
	}

	private void setAdapter() {
		// Does nothing while the list is still missing; a later setStickers call supplies the
		// adapter.
		if (stickers != null) {
			gridView.setAdapter(new app.chat.adapter.StickerGridAdapter(getActivity(), stickers));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chat_for_sticker, container, false);
		gridView = (GridView) rootView.findViewById(R.id.stickerGrid);
		setAdapter();
		gridView.setOnItemClickListener(new StickerItemClickListener(this));
		return rootView;
	}
}
