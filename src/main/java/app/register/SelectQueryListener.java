/*
 * Search box listener for the Select screen. Each text change reruns the adapter filter; submit
 * only hides the keyboard.
 */
package app.register;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.InputMethodManager;

class SelectQueryListener implements SearchView.OnQueryTextListener
{
    final Select select;

    SelectQueryListener(Select select)
    {
        this.select = select;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        InputMethodManager imm = (InputMethodManager)select.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(select.getCurrentFocus().getWindowToken(), 0);
        // Returning false keeps the SearchView's default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        // Filtering is asynchronous, so the list changes only once publishResults runs.
        select.adapter.getFilter().filter(query);
        return false;
    }
}
