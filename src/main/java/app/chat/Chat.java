/*
 * Hosts the chat screen, which has two child fragments, a friends list and a message history,
 * sharing one container and switched by a radio group whose listener lives in a separate class.
 * onCreateView inflates the layout, builds both children, wires the radio listener, adds both
 * children in one transaction, and then checks the friends button. A receiver registered in
 * onCreate and unregistered in onDestroy listens for four broadcast actions while the fragment
 * lives. On each resume the total unread count is read from the local database and shown as a
 * badge on tab index 3 of the host activity.
 */
package app.chat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.drabevio.BirdieViewApp;

import common.LocalDatabase;

import garvelix.memory.MemoryInspector;

public class Chat extends Fragment {
	private View rootView;

	private RadioGroup radioGroup;

	Friends friendsFragment;

	History historyFragment;

	/**
	 * The receiver is given this fragment, so it can reach the package-visible child fragment
	 * fields.
	 */
	private final BroadcastReceiver receiver = new ChatBroadcastReceiver(this);

	private void initViews() {
		radioGroup = (RadioGroup) rootView.findViewById(R.id.chat_radio_group);
		friendsFragment = new Friends();
		historyFragment = new History();
	}

	private void setListeners() {
		radioGroup.setOnCheckedChangeListener(new ChatRadioGroupListener(this));
	}

	private void setupFragments() {
		// Both children go into the same container, and choosing which one shows is left to the
		// radio listener.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.fragmentContainer, friendsFragment);
		transaction.add(R.id.fragmentContainer, historyFragment);
		transaction.commit();

		// The listener was attached in setListeners before this call, so checking the friends
		// button here fires it for the initial selection.
		radioGroup.check(R.id.chat_friends);
	}

	/**
	 * Returns true only while the history child is in its selection action mode, and false before
	 * onCreateView has built the child or after onDestroy has cleared it.
	 */
	public boolean isFullScreen() {
		boolean active = false;
		if (historyFragment != null) {
			active = historyFragment.isInActionMode();
		}
		return active;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		IntentFilter filter = new IntentFilter();
		filter.addAction("garvelix.drabevio.REFRESH_CONTACT_LIST");
		filter.addAction("garvelix.drabevio.CHAT_MESSAGE_RECEIVED");
		filter.addAction("garvelix.drabevio.CHAT_SEND_MESSAGE");
		filter.addAction("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// radioGroup is null before onCreateView and after onDestroy; in that case no menu is
		// inflated and super is not called.
		if (radioGroup != null) {
			switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.chat_friends: {
				inflater.inflate(R.menu.basic_history, menu);
				break;
			}
			default: {
				break;
			}
			}

			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MemoryInspector.logMemoryUsage("memory", "Chat onCreateView");
		rootView = inflater.inflate(R.layout.chat_fragment, container, false);

		initViews();
		setListeners();
		setupFragments();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "Chat onDestroy begin");
		// Pairs with the registration in onCreate, and must run while getActivity still returns
		// the host.
		getActivity().unregisterReceiver(receiver);
		rootView = null;
		radioGroup = null;
		friendsFragment = null;
		historyFragment = null;
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "Chat onDestroy end");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding the chat screen also clears the friends search, so a stale query is not left
			// behind.
			friendsFragment.clearSearch();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "Chat onPause begin");
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "Chat onResume begin");
		int unreadMessage = LocalDatabase.getTotalUnreadCount(getActivity());
		// The host activity must be a BirdieViewApp, or this cast throws.
		BirdieViewApp app = (BirdieViewApp) getActivity();
		app.setTabBadge(unreadMessage, 3, R.drawable.img_chat);
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "Chat onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "Chat onStop begin");
	}

}
