/*
 * Callbacks an add-friends request uses to show an error dialog or report success.
 */
package app.api;

import android.app.AlertDialog;

import java.util.List;

public interface AddFriendsListener {

	void showDialog(AlertDialog dialog);
	void onFriendsAdded(List<Integer> friendAccountIdList);
}
