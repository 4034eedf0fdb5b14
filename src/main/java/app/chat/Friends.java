/*
 * Lists contacts from a loader and opens a detail screen for the tapped contact. The loader and
 * adapter are built in onCreate, so they outlive the view, and onCreateView only inflates the
 * list, attaches the click listener and binds the existing adapter. refresh reloads contacts into
 * the adapter on every resume and when a contact import finishes. Each time the options menu is
 * prepared, the search item is looked up and its view is wired to a search listener; clearSearch
 * resets both when the fragment is hidden.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.api.ImportContactsListener;

import model.ContactEntry;

import garvelix.memory.MemoryInspector;

public class Friends extends Fragment implements ImportContactsListener {
	private ListView friendListView;

	private app.chat.adapter.ContactListLoader friendProvider;

	app.chat.adapter.ContactListAdapter friendAdapter;

	private SupportMenuItem searchMenuItem;

	SearchView searchView;

	/**
	 * Called by the item-click listener class with the contact that was tapped.
	 */
	final void onFriendClicked(ContactEntry contact) {
		openFriendInfo(contact);
	}

	private void openFriendInfo(ContactEntry contact) {
		String nickname = contact.name;
		// The detail screen reads only the account id and nickname from these extras, and looks up
		// the phone number itself by account id.
		String FrdPhoneNum = contact.phoneNumber;
		int frdAccountId = contact.accountId;

		Intent i = new Intent(getActivity(), FriendsInfo.class);
		i.putExtra("accountId", frdAccountId);
		i.putExtra("nickname", nickname);
		i.putExtra("FrdPhoneNum", FrdPhoneNum);
		startActivity(i);
	}

	private void initAdapter() {
		friendProvider = new app.chat.adapter.ContactListLoader(getActivity());
		friendAdapter = new app.chat.adapter.ContactListAdapter(getActivity(), friendProvider.loadContacts());
	}

	private void setItemListener() {
		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
	}

	private void bindAdapter() {
		friendListView.setAdapter(friendAdapter);
	}

	private void showDeleteDialog() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm_delete_friends)
				.setMessage(R.string.details_confirm_delete_friends).setPositiveButton(R.string.ok, new FriendsDeleteDialogListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	public void clearSearch() {
		if (searchView != null) {
			// A null query with submit set to false empties the text without firing a submit.
			searchView.setQuery(null, false);
			searchView.clearFocus();
		}
		if (searchMenuItem != null) {
			searchMenuItem.collapseActionView();
		}
	}

	@Override
	public void showAlert(AlertDialog alertDialog) {
		alertDialog.show();
	}

	public void refresh() {
		// Both fields are null before onCreate and after onDestroy, so a refresh in those windows,
		// such as a late import callback, does nothing.
		if (friendAdapter != null && friendProvider != null) {
			friendAdapter.setItems(friendProvider.loadContacts());
		}
	}

	@Override
	public void onImportDone() {
		refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		initAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onCreateView");
		// The layout's root is the ListView itself, so it is cast and returned as the fragment's
		// view.
		friendListView = (ListView) inflater.inflate(R.layout.friends_list, container, false);
		setItemListener();
		bindAdapter();
		return friendListView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onDestroy begin");
		if (friendProvider != null) {
			// Resources are released before the references are cleared, because nothing can reach
			// them afterwards.
			friendProvider.releaseResources();
		}
		if (friendAdapter != null) {
			friendAdapter.releaseResources();
		}

		friendProvider = null;
		friendAdapter = null;
		friendListView = null;
		searchMenuItem = null;
		searchView = null;
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onDestroy end");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onDestroyView");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			clearSearch();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete: {
			showDeleteDialog();
			break;
		}
		default: {
			break;
		}
		}

		// After showing the dialog, the result still comes from super, so this method never itself
		// reports the delete item as consumed.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onPause begin");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The search item is absent when the current menu does not contain it; searchView then
		// keeps its previous value.
		searchMenuItem = (SupportMenuItem) menu.findItem(R.id.search);
		if (searchMenuItem != null) {
			searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			searchView.setOnQueryTextListener(new FriendsSearchListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onResume begin");
		refresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "FriendsFragment onStop begin");
	}
}
