/*
 * Shows the user's account status and purchase details and lets a free user pick a store. onCreate
 * finds the views, picks the store-name list from the installing package, binds the buy button,
 * then fills the screen from stored account preferences. showStoreChooser lists those store names
 * in a dialog, and onStorePicked opens the Store screen.
 */
package app.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.view.BasicActionBarActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

public class PurchaseInfo extends BasicActionBarActivity {
	enum PURCHASE_OPTIONS {
		GOOGLE_PLAY, AMAZON
	}

	private Button storeButton;
	private TextView statusText, licenseLabel, licenseValue, expiryText,
			renewalLabel, renewalText;
	public static PURCHASE_OPTIONS purchaseOption;
	String[] storeNames;

	// <-- Internal helper methods -->

	private void initViews() {
		storeButton = (Button) findViewById(R.id.buy_button);

		statusText = (TextView) findViewById(R.id.status_value);

		licenseLabel = (TextView) findViewById(R.id.license_label);
		licenseValue = (TextView) findViewById(R.id.license_value);

		expiryText = (TextView) findViewById(R.id.expiry_value);

		renewalLabel = (TextView) findViewById(R.id.renewal_label);
		renewalText = (TextView) findViewById(R.id.renewal_value);
		// The installer name picks the store list: with no installer the store_taam array is used,
		// the two known store installer names each use their own array, and any other installer
		// assigns no array.
		if (getPackageManager().getInstallerPackageName(getPackageName()) == null) {
			storeNames = getResources()
					.getStringArray(R.array.store_taam_text_multi);
		} else {
			if (getPackageManager().getInstallerPackageName(getPackageName())
					.equals("com.android.vending")) {
				storeNames = getResources().getStringArray(
						R.array.store_google_play_text_multi);
			} else if (getPackageManager()
					.getInstallerPackageName(getPackageName())
					.equals("com.amazon.venezia")) {
				storeNames = getResources().getStringArray(
						R.array.store_amazon_text_multi);
			}
		}

	}

	private void bindListeners() {
		storeButton.setOnClickListener(new PurchaseInfoClickListener(this));
	}

	private void populateInfo() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			actionBar.setHomeButtonEnabled(true);
		}
		final Context context = getApplicationContext();

		String accType = common.AppPreferences.getAccountType(context);
		String email = common.AppPreferences.getEmail(context);
		String phone = common.AppPreferences.getPhoneNum(context);
		String expiredAt = common.AppPreferences.getExpiredAt(context);
		// Each of the three known account types maps to its own label string; any other value
		// shows the unknown label.
		statusText.setText(accType.equals("free") ? R.string.free_user
				: accType.equals("premium") ? R.string.account_premium
						: accType.equals("diamond") ? R.string.account_diamond
								: R.string.unknown);

		// A null or empty email falls back to the phone number.
		if (email != null && email.length() != 0) {
			licenseLabel.setText(R.string.email_label);
			licenseValue.setText(email);
		} else {
			licenseLabel.setText(R.string.phone_label);
			licenseValue.setText(phone);
		}

		// Only a free account gets the store button enabled here; other accounts go on to the
		// expiry display instead.
		if (accType.equals("free")) {
			storeButton.setEnabled(true);
		} else {
			// These two types never expire and show the forever text.
			if (accType.equals("diamond") || accType.equals("gplus_n69")) {
				expiryText.setText(R.string.string_forever);
			} else {
				// Both calendars use UTC, so the year comparison below does not depend on the
				// device time zone.
				final Calendar expiryDate = Calendar.getInstance(
						TimeZone.getTimeZone("UTC"), Locale.getDefault());
				expiryDate.setTimeInMillis(common.DateTimeUtils
						.parseIsoToMillis(expiredAt));
				Calendar today = Calendar.getInstance(
						TimeZone.getTimeZone("UTC"), Locale.getDefault());
				// Only the year fields are compared: an expiry three years past the current year
				// gives 3, which hides the renewal rows and shows the renew text, while an expiry
				// in the current or next year gives 0 or 1 and shows the formatted date.
				if (expiryDate.get(Calendar.YEAR) - today.get(Calendar.YEAR) > 1) {
					renewalLabel.setVisibility(View.GONE);
					renewalText.setVisibility(View.GONE);
					expiryText.setText(R.string.renew_now);
				} else {
					// The date is parsed again from the stored ISO string and formatted for
					// display.
					String display = common.DateTimeUtils.formatDate(this,
							common.DateTimeUtils.parseIsoToMillis(expiredAt));
					expiryText.setText(display);
				}
			}

		}
	}

	/**
	 * The dialog lists the store names chosen in initViews and passes the tapped item to
	 * PurchaseOptionListener.
	 */
	final void showStoreChooser() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.select_option)
				.setItems(storeNames, new PurchaseOptionListener(this)).show();
	}

	final void onStorePicked() {
		startStoreActivity();
	}

	private void startStoreActivity() {
		Intent intent = new Intent(this, Store.class);
		startActivity(intent);
	}

	// <-- Android UI Listeners -->

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_info_content);
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onCreate start");
		// initViews must run first, since both later steps use the views and names it assigns.
		initViews();
		bindListeners();
		populateInfo();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onCreate end");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onDestroy begin");
		
		// The views and store names are dropped after the superclass destroy step, then a garbage
		// collection is requested.
		storeButton = null;
		statusText = null;
		licenseLabel = null;
		licenseValue = null;
		expiryText = null;
		renewalLabel = null;
		renewalText = null;
		storeNames = null;
		
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onDestroy end");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onPause begin");
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onResume begin");
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "PurchaseInfo onStop begin");
	}
}
