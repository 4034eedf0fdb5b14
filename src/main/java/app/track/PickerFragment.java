/*
 * Fragment holding a date picker and a time picker for one end of a time range; the tag argument,
 * startTime or endTime, says which end. The host activity must implement TimestampSource. An
 * endTime picker asks the host for the start timestamp whenever its date or time changes, and
 * snaps back to that value if the new choice is earlier. onCreate reads the tag, and onCreateView
 * inflates the layout, sets the picker listeners and lays the pickers out for the current
 * orientation.
 */
package app.track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class PickerFragment extends Fragment implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private LinearLayout rootLayout;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TimestampSource callback;
	private String tag;
	/**
	 * Set only before a pre-Honeycomb correction, so that the time callbacks caused by that
	 * correction are ignored; setSelectedTime clears it again.
	 */
	private boolean suppressTimeChange;
	
	private void bindViews() {
		datePicker = (DatePicker) rootLayout.findViewById(R.id.datepicker);	
		timePicker = (TimePicker) rootLayout.findViewById(R.id.timepicker);
	}
	
	/**
	 * Registers this fragment as the listener of both pickers. Re-initialising the end picker with
	 * its own current values changes nothing but the listener.
	 */
	private void setupPickers() {		
		// For pickers that correspond to the start time
		if (tag.equals("startTime")) {
			// A start picker's date is set one day before today, and its time fields are left as
			// they are.
			Calendar tomorrow = Calendar.getInstance(Locale.getDefault());
			// Example: opened on the 15th, a start picker shows the 14th.
			tomorrow.add(Calendar.DAY_OF_YEAR, -1);
			datePicker.init(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), 
					tomorrow.get(Calendar.DATE), this);	
		} 
		// For pickers that correspond to the end time
		else {
			// Add any date changed listeners, but pick values that keep the current date
			datePicker.init(datePicker.getYear(), datePicker.getMonth(), 
					datePicker.getDayOfMonth(), this);
		}
		
		// Add a time changed listener
		timePicker.setOnTimeChangedListener(this);
	}
	
	private void applyCurrentOrientation() {
		applyOrientation(getResources().getConfiguration().orientation);
	}

	public long getSelectedTimeMillis() {
		// Builds a local-time instant from the pickers' date, hour and minute, while seconds and
		// milliseconds keep the values of the moment of the call. Example: with the start at
		// 10:30:00.000 and the end picker at 10:30, a read made 45 seconds into the minute gives
		// an end 45 s after the start, so the end is not clamped.
		Calendar chosenTime = Calendar.getInstance(Locale.getDefault());
		chosenTime.set(Calendar.YEAR, datePicker.getYear());
		chosenTime.set(Calendar.MONTH, datePicker.getMonth());
		chosenTime.set(Calendar.DATE, datePicker.getDayOfMonth());
		chosenTime.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		chosenTime.set(Calendar.MINUTE, timePicker.getCurrentMinute());    
		return chosenTime.getTimeInMillis();
	}

	/*
	 * Lays out the pickers for the given orientation
	 * Known acceptable values are Configuration.ORIENTATION_LANDSCAPE,
	 * and Configuration.ORIENTATION_PORTRAIT
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void applyOrientation(int orientation) {
		// In portrait on Honeycomb or later, each picker gets an equal share of the height; older
		// versions use wrapped sizes with margins instead.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
				datePicker.setLayoutParams(lp);
				timePicker.setLayoutParams(lp);				
				rootLayout.setOrientation(LinearLayout.VERTICAL);
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int margin = getResources().
						getDimensionPixelSize(R.dimen.margin_size);
				lp.setMargins(margin, margin, margin, margin);
				datePicker.setLayoutParams(lp);
				timePicker.setLayoutParams(lp);
				rootLayout.setOrientation(LinearLayout.VERTICAL);			
			}
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {			
			// Landscape places the pickers side by side with equal widths. Any other orientation
			// value leaves the layout unchanged.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				datePicker.setLayoutParams(lp);
				timePicker.setLayoutParams(lp);
				rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
	}
	
	/*
	 * Set the selected time of the pickers and stop suppressing
	 * time changes afterwards
	 * @param millis: The time in milliseconds since 1970 to set
	 */
	public void setSelectedTime(long millis) {
		// Uses the default time zone, the same way getSelectedTimeMillis reads the pickers back,
		// so any seconds in millis are dropped.
		Calendar chosenTime = Calendar.getInstance(Locale.getDefault());
		chosenTime.setTimeInMillis(millis);
		
		int year = chosenTime.get(Calendar.YEAR);
		int month = chosenTime.get(Calendar.MONTH);
		int day = chosenTime.get(Calendar.DATE);
		int hour = chosenTime.get(Calendar.HOUR_OF_DAY);
		int minute = chosenTime.get(Calendar.MINUTE);
		
		// The pickers are null before onCreateView and after onDestroy. In that case the exception
		// is logged and the update skipped, but the flag below is still cleared.
		try {
			datePicker.init(year, month, day, this);
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		} catch (NullPointerException e) {
			Log.e("Exception", e.toString());
		}		
		suppressTimeChange = false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement TimestampSource fails at attach time rather than on
			// the first date change.
			callback = (TimestampSource) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEndTimeChange");
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be set and must hold the tag string; otherwise tag comparisons
		// later throw NullPointerException.
		Bundle b = getArguments();
		tag = b.getString("tag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onCreateView");
		rootLayout = (LinearLayout) inflater.inflate(R.layout.datetime_picker, 
				container, false);
		// bindViews must come first, because both following steps use the pickers it finds.
		bindViews();
		setupPickers();
		applyCurrentOrientation();
		return rootLayout;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// If a date was changed from an end time picker...
		if (tag.equals("endTime")) {
			// Date changes are checked against the start on every API level, regardless of the
			// suppression flag.
			long startTimeMillis = callback.getTimestamp();
			
			// Set the end time to the start time if the end time < start time
			if (getSelectedTimeMillis() < startTimeMillis) {
				// Example: with the start on the 10th at 09:00, moving the end date to the 9th
				// resets the end picker to the 10th at 09:00.
				setSelectedTime(startTimeMillis);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onDestroy begin");
		// After this point the picker fields are null, so a later setSelectedTime call falls into
		// its NullPointerException handler.
		rootLayout = null;
		datePicker = null;
		timePicker = null;
		callback = null;
		tag = null;
		System.gc();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onDestroy end");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onPause begin");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onResume begin");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onStart begin");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Only logs memory usage after the base call.
		garvelix.memory.MemoryInspector.logMemoryUsage("memory", "PickerFragment onStop begin");
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only end time pickers are corrected...
		if (tag.equals("endTime") && !suppressTimeChange) {			
			long startTimeMillis = callback.getTimestamp();
			
			// Set the end time to the start time if the end time < start time
			if (getSelectedTimeMillis() < startTimeMillis) {
				if (Build.VERSION.SDK_INT >= 
						Build.VERSION_CODES.HONEYCOMB) {
					// No flag is set on Honeycomb or later. Once both hour and minute have been
					// reset, the selected time is no longer below the start, so the check stops
					// re-correcting.
					setSelectedTime(startTimeMillis);
				} else {
					// Below Honeycomb, ignore the time changes caused
					// by setting the time here
					suppressTimeChange = true;
					// setSelectedTime clears the flag at its end, so only the callbacks fired
					// during this reset are ignored.
					setSelectedTime(startTimeMillis);					
				}
			}
		}
	}
}
