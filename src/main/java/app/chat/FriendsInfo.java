/*
 * Shows a contact's profile with the nickname, a random background, and buttons to share location,
 * open a chat, or block the contact. The account id and nickname come from intent extras, and the
 * phone number is looked up in the local database by account id. The block button checks tracking
 * and zone state in the local database and then shows one of three dialogs. Only the plain block
 * dialog gets an acting listener. When a block status update includes this account, the friend is
 * marked blocked locally and the screen closes.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.UpdateBlockStatusListener;

import common.LocalDatabase;
import common.view.BasicActionBarActivity;

import java.util.List;
import java.util.Random;

import garvelix.memory.MemoryInspector;

public class FriendsInfo extends BasicActionBarActivity implements
		View.OnClickListener, UpdateBlockStatusListener {

	private TextView nameView;

	private Button friendActionButton, shareLocationButton, chatButton;

	private ImageView backgroundImage;

	private String nickname, phoneNumber;

	/**
	 * Holds -1 when the intent carries no account id.
	 */
	int accountId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareLocationButton: {
			openShareLocation();
			break;
		}

		case R.id.chat_button: {
			openChat();
			break;
		}
		case R.id.btn_block_unblock_user: {
			onFriendAction();
			break;
		}
		default: {
			break;
		}
		}
	}

	private void onFriendAction() {
		boolean hasPendingRequest = LocalDatabase
				.hasPendingTrackingRequest(this, accountId);
		boolean hasActiveTurns = LocalDatabase.hasActiveTracking(this,
				accountId);
		boolean isBlock = LocalDatabase.isFriendInZone(this, accountId);

		// The tracking checks come first, so a friend with a pending request or active tracking
		// gets the failure dialog even when isFriendInZone is also true.
		if (hasPendingRequest || hasActiveTurns) {
			showConfirmDialog(R.string.block_user_failed_title,
					R.string.details_block_user_failed, null);
		} else if (isBlock) {
			// This dialog has no listener, so OK only dismisses it and no cancel button is added.
			showConfirmDialog(R.string.unblock_user_title,
					R.string.details_unblock_user, null);
		} else {
			showConfirmDialog(R.string.block_user_title,
					R.string.details_block_user,
					new FriendsInfoDialogListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_info);
		MemoryInspector.logMemoryUsage("memory", "FriendsInfoActivity onCreate start");
		initViews();
		setListeners();
		setupActionBar();
		MemoryInspector.logMemoryUsage("memory", "FriendsInfoActivity onCreate end");
	}

	private void initViews() {
		shareLocationButton = (Button) findViewById(R.id.shareLocationButton);
		chatButton = (Button) findViewById(R.id.chat_button);
		friendActionButton = (Button) findViewById(R.id.btn_block_unblock_user);
		nameView = (TextView) findViewById(R.id.frdNameTxt);
		backgroundImage = (ImageView) findViewById(R.id.frdBgImage);
		accountId = getIntent().getIntExtra("accountId", -1);
		nickname = getIntent().getStringExtra("nickname");
		phoneNumber = LocalDatabase.getFriendPhoneNumber(this, accountId);
	}

	private void setListeners() {
		shareLocationButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		friendActionButton.setOnClickListener(this);
	}

	private void setupActionBar() {
		nameView.setText(nickname);// Set the text in the screen to user's
									// nick-name
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= 14) {
			actionBar.setHomeButtonEnabled(true);
		}
		actionBar.setTitle(nickname);

		TypedArray drawableList = getResources().obtainTypedArray(
				R.array.profile_backgrounds);
		// Picks an index in the range from 0 to length minus 1; with four backgrounds, for
		// example, it is 0 to 3. The array must not be empty, because nextInt(0) throws.
		int index = new Random().nextInt(drawableList.length());
		int drawable = drawableList.getResourceId(index, 0);
		backgroundImage.setImageResource(drawable);
		// The resource id has already been read, so the TypedArray can be returned to the pool.
		drawableList.recycle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		default: {
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	private void openShareLocation() {
		// Open the ShareLocation Activity
		Intent i = new Intent(this, ShareLocation.class);
		i.putExtra("status", ShareLocation.SHARE_LOCATION_STATUS.SHARE_USER_LOC);
		i.putExtra("nickname", nickname);
		i.putExtra("frdAccountId", accountId);
		startActivity(i);
	}

	private void openChat() {
		Intent i = new Intent();
		i.putExtra("nickname", nickname);
		i.putExtra("frdAccountId", accountId);
		i.putExtra("FrdPhoneNum", phoneNumber);
		i.setClass(this, ChatRoom.class);
		startActivity(i);
	}

	@Override
	public void showBlockStatusDialog(AlertDialog alertDialog) {
		alertDialog.show();
	}

	private void showConfirmDialog(int titleResId, int messageResId,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleResId).setMessage(messageResId)
				.setPositiveButton(R.string.ok, listener);
		// A cancel button is added only when a positive action exists; information-only dialogs
		// show just OK.
		if (listener != null) {
			builder.setNegativeButton(R.string.cancel, null);
		}
		builder.show();
	}

	@Override
	public void onBlockStatusUpdated(List<Integer> ids) {
		boolean isInserted = false;
		for (Integer id : ids) {
			// The Integer is unboxed to compare with the int account id, and the scan stops at the
			// first match.
			if (id == accountId) {
				isInserted = true;
				break;
			}
		}

		if (isInserted) {
			LocalDatabase.setFriendBlocked(getApplicationContext(), accountId,
					true);
			finish();
		}
	}
}
