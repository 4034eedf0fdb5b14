package app.chat;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

/**
 * Shows Friends when the chat_friends button is checked and History for the other button, then
 * rebuilds the menu, which only Friends fills.
 */
class ChatRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
	final Chat chat;

	ChatRadioGroupListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = chat.getChildFragmentManager().beginTransaction();
		if (checkedId == R.id.chat_friends) {
			transaction.show(chat.friendsFragment).hide(chat.historyFragment);
		} else {
			transaction.show(chat.historyFragment).hide(chat.friendsFragment);
		}
		transaction.commit();
		chat.getActivity().supportInvalidateOptionsMenu();
	}
}
