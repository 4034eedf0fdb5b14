/*
 * Lists past chat conversations and supports a multi-select mode for deleting them. The loader and
 * adapter are built in onCreate; onCreateView inflates the list and attaches click and long-click
 * listener classes that call back into the package-visible methods here. A long press starts the
 * action mode with that row selected, and each toggle updates the title count and ends the mode
 * once nothing is selected. Entering the mode switches the action bar from tabs to standard
 * navigation and hides a popup; leaving it clears the selection and restores tabs. Hiding the
 * fragment finishes any open mode.
 */
package app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.drabevio.BirdieViewApp;
import app.chat.adapter.ChatListAdapter;
import app.chat.adapter.MessageLoader;

import model.CancelRequest;

import garvelix.memory.MemoryInspector;

public class History extends Fragment implements ActionMode.Callback {
	private ListView listView;

	private MessageLoader historyProvider;

	ChatListAdapter adapter;

	ProgressDialog progressDialog;

	ActionMode actionMode;

	void toggleSelection(int position) {
		// Each item's done flag serves as its selection mark.
		adapter.getItemAt(position).done = !adapter.getItemAt(position).done;
		adapter.notifyDataSetChanged();
		// The string resource holds a "%" placeholder that is replaced with the count; for
		// example, three selected rows turn "%" into "3".
		actionMode.setTitle(getString(R.string.number_of_selected_items).replace("%",
				String.valueOf(adapter.countSelected())));

		if (adapter.countSelected() == 0) {
			// Finishing the mode runs onDestroyActionMode, which clears the selection and resets
			// actionMode to null.
			actionMode.finish();
		}
	}

	final void openChatRoom(String nickname, int frdAccountId,
			String FrdPhoneNum) {
		Intent i = new Intent();
		i.putExtra("nickname", nickname);
		i.putExtra("frdAccountId", frdAccountId);
		i.putExtra("FrdPhoneNum", FrdPhoneNum);
		i.setClass(getActivity(), ChatRoom.class);
		startActivity(i);
	}

	void showItemOptions(CancelRequest request) {
		Activity parent = getActivity();
		new AlertDialog.Builder(parent)
				.setTitle(request.utcTimestamp)
				.setItems(new String[] { parent.getString(R.string.delete) },
						new HistoryDeleteDialogListener(this, request)).show();
	}

	void confirmDelete(CancelRequest request) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.confirm_delete_chat)
				.setMessage(R.string.details_confirm_delete_chat)
				.setPositiveButton(R.string.ok,
						new HistoryRemoveDialogListener(this, request))
				.setNegativeButton(R.string.cancel, null).show();
	}

	boolean startActionMode(int position) {
		boolean doProcessed;

		// When a mode is already open, returns false and leaves the selection unchanged.
		if (actionMode != null) {
			doProcessed = false;
		} else {
			adapter.getItemAt(position).done = true;
			adapter.notifyDataSetChanged();
			// startSupportActionMode calls onCreateActionMode, which already assigns actionMode,
			// so this stores the same mode. The host must be an ActionBarActivity.
			actionMode = ((ActionBarActivity) getActivity())
					.startSupportActionMode(this);
			doProcessed = true;
		}

		return doProcessed;
	}

	private void initData() {
		historyProvider = new app.chat.adapter.MessageLoader(getActivity());
		adapter = new app.chat.adapter.ChatListAdapter(getActivity(), historyProvider
				.getMessages());

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
	}

	private void bindAdapter() {
		listView.setAdapter(adapter);
	}

	public void confirmClearAll() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm_delete_chat)
				.setMessage(adapter.countSelected() == 1 ? R.string.details_confirm_delete_chat
						: R.string.details_confirm_delete_multiple_chats)
				.setPositiveButton(R.string.ok, new HistoryClearDialogListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		adapter.clearSelection();
		// Resetting this to null lets the next long press start a new mode and makes
		// isInActionMode report false.
		actionMode = null;
		((ActionBarActivity) getActivity()).getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_TABS);
		((BirdieViewApp) getActivity()).updateForConnectionState();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		actionMode = mode; // selecting already while leaving tab mode unselects the tab
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.action_mode_chat, menu);
		mode.setTitle(getString(R.string.number_of_selected_items).replace("%",
				String.valueOf(adapter.countSelected())));

		((ActionBarActivity) getActivity()).getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);

		((BirdieViewApp) getActivity()).hidePopup();
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handledClicked;

		switch (item.getItemId()) {
		case R.id.clear_all: {
			confirmClearAll();
			handledClicked = true;
			break;
		}

		default: {
			handledClicked = false;
			break;
		}
		}

		return handledClicked;
	}

	public void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	public boolean isInActionMode() {
		return actionMode != null;
	}

	public void refresh() {
		// Both fields are null before onCreate and after onDestroy, so a refresh then does
		// nothing.
		if (adapter != null && historyProvider != null) {
			adapter.setItems(historyProvider.getMessages());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MemoryInspector.logMemoryUsage("memory", "HistoryFragment onCreateView");
		listView = (ListView) inflater.inflate(R.layout.history_list, container, false);
		setListeners();
		bindAdapter();
		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Loader and adapter are released before their references are dropped.
		if (historyProvider != null) {
			historyProvider.clear();
		}

		if (adapter != null) {
			adapter.release();
		}
		historyProvider = null;
		adapter = null;
		listView = null;
		actionMode = null;
		System.gc();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			finishActionMode();
		}
	}
}
