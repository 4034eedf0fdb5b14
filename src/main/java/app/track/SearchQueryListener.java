/*
 * Search box handler for the track list: each text change filters the adapter, and submitting
 * hides the keyboard and removes focus from the search view.
 */
package app.track;

import android.view.inputmethod.InputMethodManager;

class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener
{
  final TrackList list;

  SearchQueryListener(TrackList list)
  {
    this.list = list;
  }

  @Override
  public boolean onQueryTextSubmit(String query)
  {
    InputMethodManager inputSoft = (InputMethodManager)this.list.getActivity().getSystemService("input_method");

    inputSoft.hideSoftInputFromWindow(this.list.getActivity().getCurrentFocus().getWindowToken(), 0);
    this.list.searchView.clearFocus();

    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText)
  {
    // The adapter is only created by the first location callback, so text typed before then
    // filters nothing.
    if(this.list.adapter != null)
      this.list.adapter.getFilter().filter(newText);
    return false;
  }
}
