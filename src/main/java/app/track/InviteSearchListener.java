/*
 * Search box handler for the invite screen: each text change filters the invite list, and
 * submitting hides the soft keyboard.
 */
package app.track;

import android.view.inputmethod.InputMethodManager;

class InviteSearchListener implements android.support.v7.widget.SearchView.OnQueryTextListener
{
  final TrackInvite invite;

  InviteSearchListener(TrackInvite invite)
  {
    this.invite = invite;
  }

  @Override
  public boolean onQueryTextSubmit(String query)
  {
    InputMethodManager inputSoft = (InputMethodManager)this.invite.getSystemService("input_method");

    inputSoft.hideSoftInputFromWindow(this.invite.getCurrentFocus().getWindowToken(), 0);
    // Returning false lets the SearchView carry out its default submit handling as well.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String query)
  {
    this.invite.listAdapter.getFilter().filter(query);
    return false;
  }
}
