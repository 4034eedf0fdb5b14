/*
 * Builds this tab's menu list and a separate share dialog when the fragment view is created.
 * onCreateView inflates the ListView, then initComponents loads the menu items and builds the
 * dialog and adapter, bindListeners attaches the click handlers, and populateList sets the adapter
 * and decides whether the SMS choice is shown. The package-private click methods open the sibling
 * screens or the dialog. Settings is the only screen started for a result, and an OK result under
 * request code 2 restarts the app from the splash screen. onDestroy releases the data source,
 * adapter and dialog and drops the references.
 */
package app.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.drabevio.SplashScreen;

import app.more.data.IconListHolder;

import java.util.List;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

public class More extends Fragment {
	private ListView listView;
	private TextView smsButton, rateButton, aboutButton;
	private View dialogView;

	AlertDialog dialog;

	private MenuAdapter listAdapter;
	private IconListHolder dataSource;

	/**
	 * Request code for the Settings screen; onActivityResult reads it as this.requestCode because
	 * its own parameter has the same name.
	 */
	private final int requestCode = 2;
	private final String smsBodyExtra = "sms_body";
	private final String smsMimeType = "vnd.android-dir/mms-sms";

	// <-- Component initializers -->

	private void initComponents() {
		// The items are loaded here so that the adapter built at the end of this method is handed
		// the filled list.
		dataSource = new IconListHolder(getActivity());
		dataSource.loadItems();

		// The dialog layout is inflated with no parent, and the three buttons are looked up in it
		// rather than in the fragment view.
		dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.speed_dialog, null);

		smsButton = (TextView) dialogView.findViewById(R.id.share_via_sms);
		rateButton = (TextView) dialogView.findViewById(R.id.share_via_rate);
		aboutButton = (TextView) dialogView.findViewById(R.id.share_via_about);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.settings_chat_speed).setView(dialogView);
		dialog = builder.create();

		listAdapter = new MenuAdapter(getActivity(), dataSource.getItems());
	}

	/**
	 * Must run after initComponents, since the three buttons exist only once it has inflated the
	 * dialog layout.
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(new MoreItemClickListener(this));
		smsButton.setOnClickListener(new MoreDismissListener(this));
		rateButton.setOnClickListener(new MoreInviteListener(this));
		aboutButton.setOnClickListener(new MoreAboutListener(this));
	}

	private void populateList() {
		listView.setAdapter(listAdapter);

		// The SMS option is only shown when an mms app can handle text
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> resolveList = getActivity().getPackageManager()
				.queryIntentActivities(intent, 0);
		boolean hasSMSApp = false;
		// Only the package name is checked: any resolving app whose package contains mms turns the
		// flag on, and an empty result leaves the button hidden.
		for (ResolveInfo info : resolveList) {
			if (info.activityInfo.packageName.contains("mms")) {
				hasSMSApp = true;
			}
		}

		smsButton.setVisibility(hasSMSApp ? View.VISIBLE : View.GONE);
	}

	// <-- Actions/Events Helper Methods -->

	final void showDialog() {
		dialog.show();
	}

	/**
	 * These methods are package-private, so other classes in app.more can reach them; each one
	 * only forwards to a private helper.
	 */
	final void onPurchaseClick() {
		openPurchaseInfo();
	}

	final void onPrivacyClick() {
		openPrivacyPolicy();
	}

	final void onSettingsClick() {
		openSettings();
	}

	final void onSuggestionsClick() {
		openSuggestions();
	}

	final void onAboutClick() {
		openAbout();
	}

	final void onShareClick() {
		shareViaSms();
	}

	// <-- Internal Helper Methods -->

	private void openPurchaseInfo() {
		Intent input = new Intent();
		input.setClass(getActivity(), PurchaseInfo.class);
		startActivity(input);
	}

	private void openPrivacyPolicy() {
		Intent input = new Intent();
		input.setClass(getActivity(), PrivacyPolicy.class);
		startActivity(input);
	}

	private void openSettings() {
		Intent input = new Intent();
		input.setClass(getActivity(), Settings.class);
		startActivityForResult(input, requestCode);
	}

	private void openSuggestions() {
		Intent input = new Intent();
		input.setClass(getActivity(), Suggestions.class);
		startActivity(input);
	}

	private void openAbout() {

		Intent input = new Intent();
		input.setClass(getActivity(), About.class);
		startActivity(input);
	}

	private void shareViaSms() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The invite text goes in the sms_body extra so the messaging app opens with it filled in,
		// and the intent is typed with the mms-sms directory type instead of a data URI.
		intent.putExtra(smsBodyExtra, getString(R.string.invite_message_start));
		intent.setType(smsMimeType);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings were changed: restart from the splash screen
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			startActivity(new Intent(getActivity(), SplashScreen.class));
			getActivity().finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onCreateView");
		// With no container, no view is created and none of the setup below runs, which leaves the
		// fields null.
		if (container == null) {
			return null;
		}

		try {
			listView = (ListView) inflater.inflate(
					R.layout.more_list_view_content, container, false);
		} catch (Exception e) {
			listView = null;
			System.gc();
			Log.e("MoreFragment", "[Failure] onCreateView: " + e.getMessage());
		}

		// Order matters: the listeners need the buttons built by initComponents, and populateList
		// needs its adapter.
		initComponents();
		bindListeners();
		populateList();

		return listView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onDestroy begin");
		
		// Each release is guarded because onCreateView returns early without a container and never
		// creates these objects.
		if(null!=dataSource) {
			dataSource.clear();
		}
		if(null!=listAdapter) {
			listAdapter.release();
		}
		// A dialog still showing is dismissed before the references are dropped.
		if(null!=dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		listView = null;
		dataSource = null;
		listAdapter = null;
		System.gc();
		
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onDestroy end");
	}

	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onPause begin");
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onResume begin");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "MoreFragment onStop begin");
	}
}
