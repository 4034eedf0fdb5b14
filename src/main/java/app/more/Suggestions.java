/*
 * Activity where the user types a suggestion and sends it from the action bar. The submit menu
 * item is shown only while canSend is true. Pressing it sends the trimmed text with the stored
 * account id through a SuggestionRequest that reports back to this activity. On success a dialog
 * that cannot be cancelled appears, and its yes button closes the screen through closeScreen.
 * Touching the scroll view hides the keyboard, and the lifecycle callbacks log memory usage.
 */
package app.more;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import app.api.SuggestionListener;
import app.api.SuggestionRequest;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.memory.MemoryInspector;
import garvelix.drabevio.R;

public class Suggestions extends BasicActionBarActivity
        implements SuggestionListener {

    private ScrollView scrollView;
    private EditText feedbackText;
    /**
     * Starts false; onPrepareOptionsMenu reads it each time the menu is prepared, to show or hide
     * the submit item.
     */
    boolean canSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_suggestion);
        MemoryInspector.logMemoryUsage("memory", "Suggestions onCreate start");

        bindViews();
        setListeners();
        setupActionBar();

        MemoryInspector.logMemoryUsage("memory", "Suggestions onCreate end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_suggestions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        MemoryInspector.logMemoryUsage("memory", "Suggestions onStart begin");
    }

    @Override
    public void onPause() {
        super.onPause();
        MemoryInspector.logMemoryUsage("memory", "Suggestions onPause begin");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryInspector.logMemoryUsage("memory", "Suggestions onDestroy begin");
        scrollView = null;
        feedbackText = null;
        System.gc();
        MemoryInspector.logMemoryUsage("memory", "Suggestions onDestroy end");
    }

    @Override
    public void onResume() {
        super.onResume();
        MemoryInspector.logMemoryUsage("memory", "Suggestions onResume begin");
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryInspector.logMemoryUsage("memory", "Suggestions onStop begin");
    }

    /**
     * Shows whatever dialog is passed in, unchanged.
     */
    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.pay_display);
        feedbackText = (EditText) findViewById(R.id.feedback_text);
    }

    private void setListeners() {
        // Both listeners receive this activity: the touch listener hides the keyboard, and the
        // text watcher receives each change of the feedback text.
        scrollView.setOnTouchListener(new SuggestionsTouchListener(this));
        feedbackText.addTextChangedListener(new SuggestionsTextWatcher(this));
    }

    final void hideKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of the focused view, which
        // getCurrentFocus supplies.
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // setHomeButtonEnabled is called only on API level 14 and above.
        if (Build.VERSION.SDK_INT >= 14) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu){
        menu.findItem(R.id.action_submit).setVisible(canSend);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                int accountId = AppPreferences.getAccountId(getApplicationContext());
                SuggestionRequest request =
                        new SuggestionRequest(this, accountId,
                                feedbackText.getText().toString().trim());
                request.execute();
                break;
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess() {
        // setCancelable(false) keeps the dialog open until yes is pressed, and yes then closes the
        // screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.generic_title_discard)
                .setMessage(R.string.alert_discard_suggestion)
                .setPositiveButton(R.string.alert_yes, new SuggestionsDialogListener(this))
                .setCancelable(false)
                .show();
    }

    final void closeScreen() {
        finish();
    }
}
