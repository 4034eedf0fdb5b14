/*
 * Shows a searchable list of countries and returns the chosen one to its caller. initViews loads
 * the countries through CountryListLoader and wraps them in a SelectAdapter, which setupList then
 * attaches, so the two must run in that order. Item clicks and search queries go to separate
 * listener classes. A pick ends the screen with result -1 and the country extras that Register
 * reads. onDestroy releases the loader and the adapter before dropping them.
 */
package app.register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.register.adapter.CountryListLoader;

import model.ChatMessageInfo;

import garvelix.memory.MemoryInspector;

public class Select
  extends ActionBarActivity
{
  SelectAdapter adapter;
  private CountryListLoader countryLoader;
  private ListView listView;

  private void initViews()
  {
    this.listView = ((ListView)findViewById(R.id.listCountry));
    this.countryLoader = new CountryListLoader(this);
    // The countries are loaded before the adapter reads them from the loader.
    this.countryLoader.load();
    this.adapter = new SelectAdapter(this, this.countryLoader.getCountries());
  }

  private void bindListeners()
  {
    this.listView.setOnItemClickListener(new SelectItemClickListener(this));
  }

  private void setupList()
  {
    this.listView.setAdapter(this.adapter);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    if (Build.VERSION.SDK_INT >= 14)
      actionBar.setHomeButtonEnabled(true);
  }

  private void returnCountry(ChatMessageInfo country)
  {
    Intent intent = new Intent();
    // The extras are filled from the ChatMessageInfo getters as they stand, and the calling code
    // gets a "+" prefix. A sender id of "44" becomes "+44", the same form findCountryInfo builds
    // in Register.
    intent.putExtra("CountryName", country.getChatType());
    intent.putExtra("CallingCode", "+" + country.getSenderId());
    intent.putExtra("CountryCode", country.getTimestamp());
    setResult(-1, intent);
    finish();
  }

  protected void onCountryPicked(ChatMessageInfo country)
  {
    returnCountry(country);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_content_select);
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onCreate start");
    initViews();
    bindListeners();
    setupList();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onCreate end");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.register_select, menu);
    // The search field is the action view of the action_search menu item, and its query changes go
    // to SelectQueryListener.
    SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
    searchView.setQueryHint(getString(R.string.TXT_HINT_SEARCH));
    searchView.setOnQueryTextListener(new SelectQueryListener(this));
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onDestroy begin");
    // Each is released only if it was created.
    if (this.countryLoader != null)
      this.countryLoader.release();
    if (this.adapter != null)
      this.adapter.releaseResources();
    this.listView = null;
    this.countryLoader = null;
    this.adapter = null;
    System.gc();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onDestroy end");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home:
      finish();
      break;
    default:
      break;
    }
    // Home finishes the screen, and the item is passed to the superclass either way.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onPause begin");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onResume begin");
  }

  @Override
  public void onStart()
  {
    super.onStart();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onStart begin");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    MemoryInspector.logMemoryUsage("memory", "SelectActivity onStop begin");
  }
}
