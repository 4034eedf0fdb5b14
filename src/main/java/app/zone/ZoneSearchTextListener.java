/*
 * Drives place autocomplete from the member search field. Each text change hides the status text,
 * makes sure the result list begins with a header row, then starts a lookup. Submitting only drops
 * focus.
 */
package app.zone;

import android.support.v7.widget.SearchView;
import android.view.View;

import app.zone.helper.PlaceAutocompleteTask;

// Used by SearchView
class ZoneSearchTextListener implements SearchView.OnQueryTextListener {
    final Zone zone;

    ZoneSearchTextListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        zone.memberSearchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        zone.statusText.setVisibility(View.GONE);

        // Add header row
        zone.memberAdapter.addHeader();

        // A new PlaceAutocompleteTask starts for every change, including empty text.
        new PlaceAutocompleteTask(zone).execute(newText);
        return false;
    }
} // class ZoneSearchTextListener
