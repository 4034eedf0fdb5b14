/*
 * Lets the user change their nickname: the field starts with the stored name, and a send button
 * placed in the action bar submits the trimmed text through UpdateNickNameTask. When
 * onNickNameUpdated reports the new name, it is stored and a confirmation dialog is shown;
 * showNickNameDialog shows any dialog handed over through the listener interface. A random
 * background image and orientation-dependent side padding are applied at start and again on each
 * configuration change.
 */
package app.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UpdateNickNameListener;

import app.api.UpdateNickNameTask;

import common.view.BasicActionBarActivity;

import java.util.Random;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

public class Profiles extends BasicActionBarActivity implements
		UpdateNickNameListener {
	private FrameLayout container;
	private LinearLayout contentLayout;
	private View actionView;
	private EditText inputField;
	private TextView counter;
	private ImageView backgroundImage;
	private Button sendButton;

	// <-- Internal helper methods -->

	private void adjustPadding(Configuration config) {
		// A null argument means the current configuration is used, as at start; an orientation
		// that is neither portrait nor landscape leaves the padding as it was.
		if (config == null) {
			config = getResources().getConfiguration();
		}
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			int padding = getResources().getDimensionPixelSize(
					R.dimen.container_padding_portrait_profiles);
			// Only the left and right padding change; top and bottom are set to zero.
			contentLayout.setPadding(padding, 0, padding, 0);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int padding = getResources().getDimensionPixelSize(
					R.dimen.container_padding_landscape_profiles);
			contentLayout.setPadding(padding, 0, padding, 0);
		}
	}

	/**
	 * Shows the length out of 20, so seven characters read 7/20; empty text hides the counter
	 * while keeping its space, and disables the send button.
	 */
	void updateCounter(CharSequence s) {
		if (s.length() != 0) {
			counter.setVisibility(View.VISIBLE);
			counter.setText(new StringBuilder(String.valueOf(s.length()))
					.append("/20").toString());
			sendButton.setEnabled(true);
		} else {
			counter.setVisibility(View.INVISIBLE);
			sendButton.setEnabled(false);
		}
	}

	void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void bindViews() {
		container = (FrameLayout) findViewById(R.id.main_container);
		contentLayout = (LinearLayout) findViewById(R.id.content_wrapper);
		inputField = (EditText) findViewById(R.id.input_field);
		counter = (TextView) findViewById(R.id.counter);
		backgroundImage = (ImageView) findViewById(R.id.background_image);

		// The action bar view is inflated without a parent and attached later in
		// onPrepareOptionsMenu, so the send button is found inside it rather than in the content
		// layout.
		actionView = getLayoutInflater().inflate(R.layout.content_actionbar,
				null);
		sendButton = (Button) actionView.findViewById(R.id.action_send);
	}

	/**
	 * Runs before initContent, so the text watcher is already attached when the stored nickname is
	 * put into the field.
	 */
	private void setListeners() {
		sendButton.setOnClickListener(new ProfilesClickListener(this));
		inputField.addTextChangedListener(new ErrorMessageListener(this));
		container.setOnTouchListener(new ProfilesTouchListener(this));
	}

	private void initContent() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			actionBar.setHomeButtonEnabled(true);
		}

		Context context = getApplicationContext();
		String nickName = common.AppPreferences.getNickName(context);
		inputField.setText(nickName);
		sendButton.setText(R.string.actionbar_button_save);

		setRandomImage();
		adjustPadding(null);
	}

	/**
	 * Leading and trailing spaces are trimmed before sending, and the account id is read from
	 * stored preferences.
	 */
	final void submit() {
		Context context = getApplicationContext();
		int accountId = common.AppPreferences.getAccountId(context);
		String nickName = inputField.getText().toString().trim();
		new UpdateNickNameTask(this, accountId, nickName).start();
	}

	private void showConfirmDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.account_info)
				.setMessage(R.string.confirm_name_saved)
				.setPositiveButton(R.string.ok, new ProfilesDialogListener(this))
				.show();
	}

	final void closeScreen() {
		finish();
	}

	private void setRandomImage() {
		TypedArray images = getResources().obtainTypedArray(
				R.array.call_background_images);
		// nextInt returns 0 up to length minus 1, so with four images the index is 0 to 3; the
		// array is recycled once its resource id has been read.
		int number = new Random().nextInt(images.length());
		backgroundImage.setImageResource(images.getResourceId(number, 0));
		images.recycle();
	}

	@Override
	public void showNickNameDialog(AlertDialog dialog) {
		dialog.show();
	}

	/**
	 * The new name is saved to preferences before the confirmation dialog is shown.
	 */
	@Override
	public void onNickNameUpdated(String newName) {
		Context context = getApplicationContext();
		common.AppPreferences.setNickName(context, newName);
		showConfirmDialog();
	}

	/**
	 * The image is picked again and the padding reset from the new configuration before the
	 * superclass handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setRandomImage();
		adjustPadding(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profiles_content);
		MemoryInspector.logMemoryUsage("memory", "Profiles onCreate start");
		// Views must be bound first, since setting listeners and filling content both use the
		// fields assigned there.
		bindViews();
		setListeners();
		initContent();
		MemoryInspector.logMemoryUsage("memory", "Profiles onCreate end");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_action_layout, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "Profiles onDestroy begin");
		container = null;
		contentLayout = null;
		actionView = null;
		sendButton = null;
		inputField = null;
		counter = null;
		backgroundImage = null;
		System.gc();
		MemoryInspector.logMemoryUsage("memory", "Profiles onDestroy end");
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
		MemoryInspector.logMemoryUsage("memory", "Profiles onPause begin");
	}

	/**
	 * Each time the menu is prepared, the nickname item gets the inflated action view holding the
	 * send button, set through the support menu item type.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		((android.support.v4.internal.view.SupportMenuItem) menu.findItem(R.id.menu_set_nickname))
				.setActionView(actionView);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "Profiles onResume begin");
	}

	@Override
	public void onStart() {
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "Profiles onStart begin");
	}

	@Override
	public void onStop() {
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "Profiles onStop begin");
	}
}
