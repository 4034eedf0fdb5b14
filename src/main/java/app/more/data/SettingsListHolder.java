/*
 * Builds the rows of a settings list from parallel resource arrays: settings_item_types and
 * settings_item_ids give each row's two ids, and hide_location_choices gives its label. loadItems
 * reads current values from AppPreferences through the private getters and places them in side
 * arrays of hints and switch flags, at the position of a matching label. It then creates one
 * SettingEntry per position. The list stays empty until loadItems runs. After clear, loadItems
 * would dereference a null context.
 */
package app.more.data;

import android.content.Context;

import common.AppPreferences;
import garvelix.drabevio.R;

import java.util.ArrayList;
import java.util.Arrays;

import model.SettingEntry;

public class SettingsListHolder {

	/** Instance context */
	private Context context;
	
	/** Instance item list */
	private ArrayList<SettingEntry> items;
	
	/**
	 * Parameterized constructor
	 * @param context
	 */
	public SettingsListHolder(Context context) {
		this.context = context;
		items = new ArrayList<SettingEntry>();
	}
	
	/**
	 * Return text title
	 * @return
	 */
	private String getTitle() {
		// The stored frequency is used directly as an index, so it must lie within the choices
		// array. The same holds for the unit, track mode and font size getters below.
		return context.getResources().
			getStringArray(R.array.location_frequency_choices)[
				AppPreferences.getFrequency(context)];
	}
	
	/**
	 * Return text subtitle
	 * @return
	 */
	private String getSubtitle() {
		return context.getResources().
			getStringArray(R.array.unit_choices)[
				AppPreferences.getUnit(context)];
	}
	
	/**
	 * Return text hint
	 * @return
	 */
	private String getHint() {
		return context.getResources().
			getStringArray(R.array.tracking_mode_choices)[
				AppPreferences.getTrackMode(context)];
	}
	
	/**
	 * Return text description
	 * @return
	 */
	private String getDescription() {
		return context.getResources().
			getStringArray(R.array.vibrate_choices)[
				AppPreferences.getFontSize(context)];
	}
	
	/**
	 * Return text email hint
	 * @return
	 */
	private String getEmailHint() {
		// A null stored email and an empty one both count as not set.
		if(AppPreferences.getEmail(context) == null || AppPreferences.getEmail(context).equals("")) {
			return context.getString(R.string.SETTING_ACCT_EMAIL_NOT_SET);
		} else {
			return context.getString(R.string.SETTING_ACCT_EMAIL_SET);
		}
	}
	
	/**
	 * Load items
	 */
	public void loadItems() {
		
		int[] drawables = context.getResources().
			getIntArray(R.array.settings_item_types);
		
		int[] layouts = context.getResources().
			getIntArray(R.array.settings_item_ids);
		
		String[] texts = context.getResources().
			getStringArray(R.array.hide_location_choices);
		
		// Rows with no lookup below keep a null hint and a false flag.
		String[] hints = new String[texts.length];
		boolean[] flags = new boolean[texts.length];
		
		String title = getTitle();
		String subtitle = getSubtitle();
		String hint = getHint();
		String description = getDescription();
		String emailHint = getEmailHint();
		
		// indexOf finds the row whose label equals the given string. If that string is missing
		// from the array it returns -1 and this write throws ArrayIndexOutOfBoundsException, so
		// every looked-up label must be present.
		hints[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_TRACK_RATE))] = title;
		
		hints[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_TRACK_UNIT))] = subtitle;
		
		hints[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_TRACK_MODE))] = hint;
		
		hints[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_SIZE))] = description;
		
		hints[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_NOTI_ALARM))] = "Birdie";
		
		hints[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_ACCT_EMAIL))] = emailHint;
		
		boolean trackHide = AppPreferences.getTrackHide(context) > 0;
		boolean notifyNewMessage = AppPreferences.getNotifyNewMessage(context) > 0;
		boolean notifyZone = AppPreferences.getNotifyZone(context) > 0;
		boolean notifyPreviewMessage = AppPreferences.getNotifyPreviewMessage(context) > 0;
		boolean notifyVibrate = AppPreferences.getNotifyVibrate(context) > 0;
		boolean notifyOffline = AppPreferences.getNotifyOffline(context) > 0;
		
		flags[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_TRACK_HIDE))] = trackHide;
		
		flags[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_NOTI_MESSAGE))] = notifyNewMessage;
		
		flags[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_NOTI_ENTER_ZONE))] = notifyZone;
		
		flags[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_NOTI_PREVIEW))] = notifyPreviewMessage;
		
		flags[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_NOTI_VIBRATE))] = notifyVibrate;
		
		flags[Arrays.asList(texts).indexOf(
			context.getString(R.string.SETTING_NOTI_OFFLINE))] = notifyOffline;
		
		// The loop runs over layouts.length, so the types and labels arrays must be at least as
		// long.
		for(int i = 0; i < layouts.length; i++) {
			
			// Example: if the track-rate label sits at index 2 and track hide is on, position 2
			// gets no row and the list holds one entry fewer than layouts.
			if(i == Arrays.asList(texts).indexOf(
				context.getString(R.string.SETTING_TRACK_RATE))){
				
				if(trackHide) {
					continue;
				}
			}
			
			SettingEntry item = new SettingEntry(
				drawables[i], layouts[i], texts[i], hints[i], flags[i]);
			
			items.add(item);
		}
		
		System.gc();
	}
	
	/**
	 * Return item list
	 * @return
	 */
	public ArrayList<SettingEntry> getItems() {
		return items;
	}
	
	/**
	 * Clear resources
	 */
	public void clear() {
		context = null;
		items = null;
		System.gc();
	}
}
