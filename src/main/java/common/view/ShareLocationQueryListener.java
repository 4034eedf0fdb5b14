/*
 * Relays search-box events from the owning screen: each text change filters its contact adapter
 * with the new query, and a submit hides the keyboard and drops focus.
 */
package common.view;

import android.support.v7.widget.SearchView;

class ShareLocationQueryListener implements SearchView.OnQueryTextListener {
    final ShareLocationWith owner;

    ShareLocationQueryListener(ShareLocationWith owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.hideKeyboard();
        owner.searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        owner.contactAdapter.getFilter().filter(query);
        return false;
    }
}
