/*
 * Hosts the MyLocation ("Share") and ReceiveLocation ("Receive") fragments in one container,
 * showing one or the other according to the radio bar, and inflates the matching options menu.
 * Both children are added in onCreateView, with Share visible first. Below API 14, the Share
 * fragment is removed when this fragment is hidden or stopped. updateFragmentVisibility adds it
 * back on resume or unhide, with visibility set from the checked radio button. Hiding also stops
 * location updates, or clears the Receive search and action mode.
 */
package app.location;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import garvelix.memory.MemoryInspector;

public class Position extends Fragment
{
	private View rootView;
	private RadioGroup radioGroup;

	private MyLocation shareFragment;
	private ReceiveLocation receiveFragment;

	private void initViews()
    {
    	radioGroup = (RadioGroup) rootView.findViewById(R.id.radioBar);
    	shareFragment = new MyLocation();
    	receiveFragment = new ReceiveLocation();
    }

    private void setupListeners()
    {
    	radioGroup.setOnCheckedChangeListener(new PositionCheckedChangeListener(this));
    }

    /**
     * The tags "Share" and "Receive" are what removeShareFragment later looks up.
     */
    private void initFragments()
    {
    	FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    	ft.add(R.id.fragmentContainer, shareFragment, "Share");
    	ft.add(R.id.fragmentContainer, receiveFragment, "Receive");
    	ft.show(shareFragment).hide(receiveFragment);
    	ft.commit();
    }

    /**
     * Adds Share first if it was removed, since show on an unadded fragment has no effect.
     */
    final void showShareFragment()
    {
    	FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    	if (!shareFragment.isAdded())
    		ft.add(R.id.fragmentContainer, shareFragment, "Share");
		ft.show(shareFragment).hide(receiveFragment);
		ft.commit();
    }

    final void showReceiveFragment()
    {
    	FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.hide(shareFragment).show(receiveFragment);
		ft.commit();
    }

	/**
	 * Acts only when Share has been removed. It is added back, and the checked radio button
	 * decides which child shows; otherwise nothing is committed.
	 */
	private void updateFragmentVisibility()
	{
		FragmentTransaction ft;
		ft = getChildFragmentManager().beginTransaction();
    	if (!shareFragment.isAdded())
    	{
    		ft.add(R.id.fragmentContainer, shareFragment, "Share");
    		if (radioGroup.getCheckedRadioButtonId() == R.id.share)
        		ft.show(shareFragment).hide(receiveFragment);
    		else
        		ft.show(receiveFragment).hide(shareFragment);
    		ft.commit();
    	}
	}

	/**
	 * Only runs below API 14. commitAllowingStateLoss lets it run from onStop, after state may
	 * already be saved.
	 */
	private void removeShareFragment()
	{
		if (android.os.Build.VERSION.SDK_INT < 14)
		{
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (fm.findFragmentByTag("Share") != null)
			{
				ft.remove(fm.findFragmentByTag("Share"));
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		// radioGroup is null until onCreateView, so no menu is added before then. Share maps to
		// share_location, Receive to history, and other ids add nothing.
		if (radioGroup != null)
		{
			switch (radioGroup.getCheckedRadioButtonId())
			{
				case R.id.share:
					inflater.inflate(R.menu.share_location, menu);
					break;
				case R.id.receive:
					inflater.inflate(R.menu.history, menu);
					break;
			}
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		MemoryInspector.logMemoryUsage("memory", "Position onCreateView");

    	// With no container there is nothing to attach to, so no view or children are created.
    	if (container == null)
    		return null;

    	rootView = (LinearLayout) inflater.inflate(R.layout.positions, container, false);

    	initViews();
    	setupListeners();
    	initFragments();

        return rootView;
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MemoryInspector.logMemoryUsage("memory", "Position onDestroy begin");
		rootView = null;
		radioGroup = null;
		shareFragment = null;
		receiveFragment = null;

		System.gc();
		MemoryInspector.logMemoryUsage("memory", "Position onDestroy end");
	}

    @Override
	public void onHiddenChanged(boolean hidden)
	{
    	super.onHiddenChanged(hidden);
		if (hidden)
		{
			// Stops only the work of the visible child before Share may be removed.
			if (radioGroup.getCheckedRadioButtonId() == R.id.share)
				shareFragment.stopLocationUpdates();
			else if (radioGroup.getCheckedRadioButtonId() == R.id.receive)
			{
				receiveFragment.clearSearch();
				receiveFragment.finishActionMode();
			}
			removeShareFragment();
		}
		else
		{
			// On unhide, location restarts when Share is checked, and Share is added back if it
			// was removed.
			if (radioGroup.getCheckedRadioButtonId() == R.id.share)
				shareFragment.startLocationUpdates();
			updateFragmentVisibility();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MemoryInspector.logMemoryUsage("memory", "Position onPause begin");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MemoryInspector.logMemoryUsage("memory", "Position onResume begin");
		// Restores Share if onStop removed it.
		updateFragmentVisibility();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		MemoryInspector.logMemoryUsage("memory", "Position onStart begin");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		MemoryInspector.logMemoryUsage("memory", "Position onStop begin");
		removeShareFragment();
	}
}
