/*
 * Connects the zone history's search box to PlaceAdapter's filter: each text change refilters, and
 * submitting only hides the soft keyboard from the focused view. Both handlers return false so
 * SearchView keeps its default handling.
 */
package app.zone;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.InputMethodManager;

class ZoneSearchListener implements SearchView.OnQueryTextListener {
    final EnterZoneHistory activity;

    ZoneSearchListener(EnterZoneHistory activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.adapter.getFilter().filter(newText);
        return false;
    }
}
