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
	GridView gridView;
	
	private List<Avatar> stickers;

	private View rootView;

	/**
	 * Must be called before onCreateView, because the list reaches the grid only through the
	 * adapter built there. A later call does not update the grid.
	 */
	public void setStickers(List<Avatar> stickers) {
		this.stickers = stickers;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chat_for_sticker, container, false);
		gridView = (GridView) rootView.findViewById(R.id.stickerGrid);
		gridView.setAdapter(new app.chat.adapter.StickerGridAdapter(getActivity(), stickers));
		gridView.setOnItemClickListener(new StickerItemClickListener(this));
		return rootView;
	}
}
