/*
 * Connects the search view to the list: each text change sends the query to the adapter's filter,
 * and a submit hides the keyboard and clears focus. Both callbacks return false so the search
 * view's default handling still runs.
 */
package app.location;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.InputMethodManager;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final ReceiveLocation location;

    SearchQueryListener( ReceiveLocation location )
    {
        this.location = location;
    }

    @Override
    public boolean onQueryTextSubmit( String s )
    {
        InputMethodManager imm = ( InputMethodManager ) location.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( location.getActivity().getCurrentFocus().getWindowToken(), 0 );
        location.searchView.clearFocus();
        return false;
    }

    @Override
    public boolean onQueryTextChange( String q )
    {
        location.adapter.getFilter().filter( q );
        return false;
    }
}
