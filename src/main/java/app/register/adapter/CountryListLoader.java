/*
 * Reads an XML resource of category and country elements into a flat list of ChatMessageInfo
 * entries, in document order. load() builds the list, getCountries() hands it out, and release()
 * drops the list and the context, so neither load() nor the list is usable after it.
 */
package app.register.adapter;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.ChatMessageInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CountryListLoader {
	private Context context;
	private List<ChatMessageInfo> countries;
	/**
	 * Name of the last category element seen; each country that follows copies it into its text,
	 * and a country before any category gets null.
	 */
	private String currentCategory;
	
	public CountryListLoader(Context c) {
		context = c;
		countries = new ArrayList<ChatMessageInfo>();
	}
	
	private void loadCountries() {
		// Each load builds a new list, so a list obtained earlier from getCountries keeps its old
		// contents.
		countries = new ArrayList<ChatMessageInfo>();
		XmlResourceParser xpp = context.getResources().getXml(R.xml.country_list);
		try {
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("category")) {
						currentCategory = xpp.getAttributeValue(0);
						ChatMessageInfo country = new ChatMessageInfo();
						country.setText(currentCategory);
						// An empty category name adds no entry of its own, but it still becomes
						// the current category for the countries after it.
						if (currentCategory.length() != 0) {
							countries.add(country);
						}
					}
					else if (xpp.getName().equals("country")) {
						ChatMessageInfo country = new ChatMessageInfo();
						country.setTimestamp(xpp.getAttributeValue(0));
						// The second attribute must be an integer. A NumberFormatException is not
						// caught by the handlers below, so it leaves load() after the finally
						// block has closed the parser.
						country.setSenderId(Integer.parseInt(xpp.getAttributeValue(1)));
						country.setChatType(xpp.getAttributeValue(2));
						country.setText(currentCategory);
						countries.add(country);
					}
				}
				xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xpp.close();
		}
	}

	public void load() {
		loadCountries();
	}
	
	/**
	 * Returns the loaded list of countries
	 */
	public List<ChatMessageInfo> getCountries() { 
		return countries; 
	}
	
	public void release() {
		currentCategory = null;
		countries = null;
		context = null;
		System.gc();
	}
}
