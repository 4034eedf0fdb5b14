/*
 * Fragment listing received friend locations from an EntryCache through an EntryAdapter, with
 * search filtering, opening a friend's history, and bulk deletion through a support action mode.
 * onCreate registers a receiver for a custom broadcast that calls reloadLocations, and onDestroy
 * unregisters it and releases the adapter and cache. Long presses start the action mode on
 * Honeycomb and later or show a one-item menu before that; taps toggle checks while the mode is
 * open and otherwise open the history activity, whose OK result removes that account's entries.
 * Listener classes reach private methods through the static call* bridges and read adapter,
 * actionMode and searchView directly.
 */
package app.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.location.list.EntryAdapter;
import app.location.list.EntryCache;
import model.ChatMessage;
import garvelix.memory.MemoryInspector;

public class ReceiveLocation extends Fragment implements ActionMode.Callback
{
    private ListView listView;
    /**
     * Shared with the listener classes, which read, filter and remove entries through it; null
     * after onDestroy.
     */
    EntryAdapter adapter;
    /**
     * Set when the selection mode starts and cleared in onDestroyActionMode; listeners test it for
     * null to tell whether selection is active.
     */
    ActionMode actionMode;
    /**
     * Created with the fragment so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver locationReceiver = new LocationNotifyReceiver( this );
    /**
     * Owned by this fragment: each replacement releases the previous cache, and onDestroy releases
     * the last one.
     */
    private EntryCache locationProvider;

    /**
     * Both search fields are set in onPrepareOptionsMenu and stay null until the menu is first
     * prepared, which is why clearSearch checks them.
     */
    private SupportMenuItem searchMenuItem;
    SearchView searchView;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreateView( inflater, container, savedInstanceState );
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onCreateView" );
        // The whole layout is a ListView, so the inflated root is kept as the list and returned as
        // the fragment's view.
        listView = ( ListView ) inflater.inflate( R.layout.menu_location_receive, container, false );
        // The adapter must exist before bindAdapter hands it to the list.
        initAdapter();
        initListeners();
        bindAdapter();
        return listView;
    }

    private void bindAdapter()
    {
        listView.setAdapter( adapter );
    }

    /**
     * Returning false tells the mode its menu was not changed after creation.
     */
    @Override
    public boolean onPrepareActionMode( ActionMode actionMode, Menu menu )
    {
        return false;
    }

    /**
     * Empties the query without submitting it, drops focus and collapses the search item; each
     * step is skipped if the menu has not been prepared yet.
     */
    public void clearSearch()
    {
        if( searchView != null )
        {
            searchView.setQuery( null, false );
            searchView.clearFocus();
        }
        if( searchMenuItem != null )
        {
            searchMenuItem.collapseActionView();
        }
    }

    /**
     * The adapter moves to the new cache's entries before the old cache is released, so it is
     * never left pointing at a released cache's entries.
     */
    final void reloadLocations()
    {
        EntryCache previousProvider = locationProvider;
        locationProvider = new EntryCache( getActivity().getApplicationContext() );
        adapter.setEntries( locationProvider.getEntries() );
        if( previousProvider != null )
        {
            previousProvider.release();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onStart begin" );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onResume begin" );
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onPause begin" );
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onStop begin" );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Without this, onPrepareOptionsMenu is not called and the search view never gets its
        // query listener.
        setHasOptionsMenu( true );
        IntentFilter filter = new IntentFilter();
        filter.addAction( "garvelix.drabevio.NOTIFY_ZONE_ARRIVAL" );
        // Registered on the activity, not tied to the view, so reloads can arrive while the
        // fragment is hidden until onDestroy unregisters it.
        getActivity().registerReceiver( locationReceiver, filter );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onDestroy begin" );
        // Must use the same activity and receiver instance as the registration in onCreate.
        getActivity().unregisterReceiver( locationReceiver );
        // The null checks cover a fragment destroyed before onCreateView created the adapter and
        // cache.
        if( adapter != null )
        {
            adapter.release();
        }
        if( locationProvider != null )
        {
            locationProvider.release();
        }
        listView = null;
        adapter = null;
        actionMode = null;
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onDestroy end" );
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        MemoryInspector.logMemoryUsage( "memory", "ReceiveLocationFragment onDestroyView" );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Request code 0 belongs to the history screen started by openHistory; on OK its accountId
        // extra selects the group of entries to drop, with -1 when the extra is absent.
        if( requestCode == 0 && resultCode == Activity.RESULT_OK )
        {
            int revokedId = data.getIntExtra( "accountId", -1 );
            adapter.removeByGroup( revokedId );
        }
    }

    /**
     * Releases any adapter and cache left from an earlier view before building the new pair, so a
     * repeated onCreateView replaces rather than duplicates them.
     */
    private void initAdapter()
    {
        if( adapter != null )
        {
            adapter.release();
        }
        if( locationProvider != null )
        {
            locationProvider.release();
        }
        locationProvider = new EntryCache( getActivity().getApplicationContext() );
        adapter = new EntryAdapter( getActivity(), locationProvider.getEntries() );
    }

    private void initListeners()
    {
        listView.setOnItemClickListener( new ReceiveLocationItemClickListener( this ) );
        listView.setOnItemLongClickListener( new ReceiveLocationItemLongClickListener( this ) );
    }

    /**
     * When the fragment is hidden, the search is cleared and any selection ended so neither
     * carries over when it is shown again.
     */
    @Override
    public void onHiddenChanged( boolean hidden )
    {
        super.onHiddenChanged( hidden );
        if( hidden )
        {
            clearSearch();
            finishActionMode();
        }
    }

    /**
     * Runs each time the menu is prepared and attaches a new query listener; if the menu has no
     * search item, searchMenuItem becomes null and searchView keeps its previous value.
     */
    @Override
    public void onPrepareOptionsMenu( Menu menu )
    {
        super.onPrepareOptionsMenu( menu );
        searchMenuItem = ( SupportMenuItem ) menu.findItem( R.id.search );
        if( searchMenuItem != null )
        {
            searchView = ( SearchView ) MenuItemCompat.getActionView( searchMenuItem );
            searchView.setOnQueryTextListener( new SearchQueryListener( this ) );
        }
    }

    /**
     * Starts the history screen for the tapped friend with request code 0, which onActivityResult
     * matches to recognise the result.
     */
    final void openHistory( int position )
    {
        Intent intent = new Intent();
        intent.putExtra( "nickname", adapter.getEntry( position ).nickname );
        intent.putExtra( "accountId", adapter.getEntry( position ).accountId );
        intent.setClass( getActivity(), FriendsLocationHistory.class );
        startActivityForResult( intent, 0 );
    }

    /**
     * Refuses while a mode is already open, returning false. Otherwise it checks the pressed row
     * first so onCreateActionMode's title already counts it, then starts the support action mode
     * with this fragment as callback and returns true to consume the press.
     */
    private boolean startActionMode( int position )
    {
        boolean actionModeStarted = false;
        if( actionMode != null )
        {
            return false;
        }
        adapter.getEntry( position ).checked = true;
        adapter.notifyDataSetChanged();
        actionMode = ( ( ActionBarActivity ) getActivity() ).startSupportActionMode( this );
        actionModeStarted = true;
        return actionModeStarted;
    }

    // Let the listener classes reach the private members below.
    static void callToggleSelection( ReceiveLocation location, int position )
    {
        location.toggleSelection( position );
    }

    static boolean callShowItemMenu( ReceiveLocation location, ChatMessage item )
    {
        return location.showItemMenu( item );
    }

    static void callShowDeleteConfirm( ReceiveLocation location, ChatMessage item )
    {
        location.showDeleteConfirm( item );
    }

    static boolean callStartActionMode( ReceiveLocation location, int position )
    {
        return location.startActionMode( position );
    }

    /**
     * Flips the row's check and retitles the mode, the checked count replacing each '%' in the
     * title string; with two checked rows, two toggles off give titles with 1 then 0, and at 0 the
     * mode finishes. Assumes actionMode is open, which the click listener checks first.
     */
    private void toggleSelection( int position )
    {
        adapter.getEntry( position ).checked = !adapter.getEntry( position ).checked;
        adapter.notifyDataSetChanged();
        actionMode.setTitle(
                getString( R.string.action_mode_title ).replace( "%", String.valueOf( adapter.countChecked() ) ) );
        if( adapter.countChecked() == 0 )
        {
            actionMode.finish();
        }
    }

    /**
     * Picks the singular message when exactly one row is checked and the plural otherwise;
     * confirming runs ZoneAssignAllClickListener, cancelling only closes the dialog.
     */
    public void showDeleteAllConfirm()
    {
        new AlertDialog.Builder( getActivity() ).setTitle( R.string.location_delete_confirm_title ).setMessage(
                adapter.countChecked() == 1 ? R.string.location_delete_confirm_one
                        : R.string.location_delete_confirm_many ).setPositiveButton( R.string.BTN_CONFIRM,
                new ZoneAssignAllClickListener( this ) ).setNegativeButton( R.string.BTN_CANCEL, null ).show();
    }

    /**
     * Only the delete item is handled; returning false for any other lets it pass on.
     */
    @Override
    public boolean onActionItemClicked( ActionMode actionMode, MenuItem menuItem )
    {
        boolean used = false;
        switch( menuItem.getItemId() )
        {
            case R.id.item_selection_delete:
                showDeleteAllConfirm();
                used = true;
                break;
            default:
                break;
        }
        return used;
    }

    /**
     * Inflates the mode menu and sets the first title from the current checked count; returning
     * true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode( ActionMode actionMode, Menu menu )
    {
        actionMode.getMenuInflater().inflate( R.menu.action_tracking, menu );
        actionMode.setTitle(
                getString( R.string.action_mode_title ).replace( "%", String.valueOf( adapter.countChecked() ) ) );
        return true;
    }

    /**
     * Runs whichever path ended the mode, be it back, toggleSelection reaching zero, a delete or
     * finishActionMode, so checks are cleared and actionMode is reset for the click listener.
     */
    @Override
    public void onDestroyActionMode( ActionMode actionMode )
    {
        adapter.uncheckAll();
        this.actionMode = null;
    }

    /**
     * Does nothing when no mode is open.
     */
    public void finishActionMode()
    {
        if( actionMode != null )
        {
            actionMode.finish();
        }
    }

    /**
     * Single-entry confirmation on the pre-Honeycomb menu path; confirming runs
     * ZoneAssignClickListener for this message.
     */
    private void showDeleteConfirm( ChatMessage item )
    {
        new AlertDialog.Builder( getActivity() ).setTitle( R.string.location_delete_confirm_title )
                .setMessage( R.string.location_delete_confirm_one )
                .setPositiveButton( R.string.BTN_CONFIRM, new ZoneAssignClickListener( this, item ) )
                .setNegativeButton( R.string.BTN_CANCEL, null ).show();
    }

    private boolean showItemMenu( ChatMessage item )
    {
        new AlertDialog.Builder( getActivity() ).setTitle( item.nickname ).setItems(
                new String[] { getActivity().getString( R.string.chat_delete_dialog_title ) },
                new ItemOptionsClickListener( this, item ) ).show();
        return true;
    }
}
