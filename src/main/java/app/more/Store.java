/*
 * Builds the product list from three parallel resource arrays and marks a product owned when the
 * billing helper's purchase query lists its SKU; on Amazon it builds the list with nothing owned.
 * A purchase goes from startPurchase to the Google Play purchase flow, then onIabPurchaseFinished,
 * then startGooglePlayVerification, and pendingSku carries the product between these steps. An
 * owned product skips the flow and goes straight to a retry dialog. The verification tasks answer
 * through onPurchaseInfoLoaded, which stores the account type and expiry and then shows a success
 * or a retry dialog. Dialog buttons hand control to small listener classes that hold this
 * activity.
 */
package app.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.api.AlertListener;
import app.api.AmazonPurchaseInfoTask;
import app.api.PurchaseInfoCallback;
import app.api.PurchaseInfoTask;

import app.more.data.ListWrapper;

import common.AppPreferences;
import common.view.BasicActionBarActivity;

import garvelix.drabevio.R;
import garvelix.memory.MemoryInspector;

import java.util.ArrayList;
import java.util.List;

import model.ItemEntry;

import payment.google_play.iab.IabHelper;
import payment.google_play.iab.IabPurchaseListener;
import payment.google_play.iab.IabResult;

/**
 * In-app store. Lists the products with what the billing helper says is owned; a finished purchase
 * goes to the server, and only the server's answer changes the stored account type.
 */
public class Store extends BasicActionBarActivity implements PurchaseInfoCallback, AlertListener, IabPurchaseListener {

    /**
     * Visible from the start and hidden only by showItems, so it keeps spinning until the product
     * list has been built.
     */
    ProgressBar progressBar;
    private ListView listView;
    private StoreItemAdapter adapter;
    private ListWrapper dataSource;
    private IabHelper iabHelper;
    /** The product of the purchase being verified, and the store's receipt for it. */
    private String pendingSku;
    /**
     * Both start empty, and the verification tasks send them exactly as they are.
     */
    private String purchaseToken = "";
    private String amazonUserId = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_content_store);
        MemoryInspector.logMemoryUsage("memory", "Store onCreate start");
        progressBar = (ProgressBar) findViewById(R.id.pgbLoading);
        listView = (ListView) findViewById(R.id.lvStore);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (PurchaseInfo.purchaseOption == PurchaseInfo.PURCHASE_OPTIONS.AMAZON) {
            // No Amazon store is on this device: the products are shown, none owned.
            showItems(new ArrayList<String>());
        } else {
            // iabHelper is non-null from here until onDestroy, and startPurchase relies on that to
            // tell Google Play from Amazon.
            iabHelper = new IabHelper();
            iabHelper.startSetup(new StoreBillingSetupListener(this));
        }
    }

    final void queryGooglePlayPurchases() {
        // The helper's list of owned SKUs decides which products show as owned.
        showItems(iabHelper.queryPurchases());
    }

    private void showItems(List<String> owned) {
        String[] skus = getResources().getStringArray(R.array.store_skus);
        String[] names = getResources().getStringArray(R.array.store_sku_titles);
        String[] prices = getResources().getStringArray(R.array.store_sku_prices);
        ArrayList<ItemEntry> items = new ArrayList<ItemEntry>();
        // The SKU array's length drives the loop, so the title and price arrays must be at least
        // as long; any extra titles or prices are ignored. Ownership is an exact string match, and
        // every product gets the same description.
        for (int i = 0; i < skus.length; i++) {
            items.add(new ItemEntry(skus[i], names[i], prices[i], getString(R.string.IAP_SKU_DESCRIPTION), owned.contains(skus[i])));
        }
        dataSource = new ListWrapper(items);
        adapter = new StoreItemAdapter(this, dataSource.getItems());
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * An owned product is only sent for verification again; anything else starts the store's
     * purchase flow.
     */
    final void startPurchase(int index, String sku, boolean isOwned) {
        // Set before branching, so pendingSku names this product whichever path follows.
        pendingSku = sku;
        if (isOwned) {
            showRetryDialog(R.string.ALT_TITLE_IAP_PURCHASE_RETRY, R.string.ALT_CONTENT_IAP_PURCHASE_RETRY);
        } else if (iabHelper == null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ALT_TITLE_PURCHASE_NOT_AVAILABLE)
                    .setMessage(R.string.ALT_CONTENT_PURCHASE_NOT_AVAILABLE)
                    .setPositiveButton(R.string.alert_yes, null)
                    .show();
        } else {
            iabHelper.launchPurchaseFlow(sku, this);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, String sku) {
        // A failed flow only shows a dialog, and pendingSku and the stored account data stay as
        // they were.
        if (!result.isSuccess()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ALT_TITLE_IAP_PURCHASE_FAILED)
                    .setMessage(R.string.ALT_CONTENT_IAP_PURCHASE_FAILED)
                    .setPositiveButton(R.string.alert_yes, null)
                    .show();
            return;
        }
        // The SKU the helper reports replaces the one that startPurchase recorded, before
        // verification starts.
        pendingSku = sku;
        startGooglePlayVerification();
    }

    final void startGooglePlayVerification() {
        int accountId = AppPreferences.getAccountId(getApplicationContext());
        // Sends the account id, the product, the package name and the token field, with this
        // activity handed in as the callback.
        new PurchaseInfoTask(this, accountId, pendingSku, getPackageName(), purchaseToken).start();
    }

    final void startAmazonVerification() {
        int accountId = AppPreferences.getAccountId(getApplicationContext());
        // Works like the Google Play check, but sends the Amazon user id where that check sends
        // the package name.
        new AmazonPurchaseInfoTask(this, accountId, pendingSku, amazonUserId, purchaseToken).start();
    }

    /**
     * The server's answer is stored as it is. A free account means the purchase was not accepted.
     */
    @Override
    public void onPurchaseInfoLoaded(String accountType, String accountExpiredDate, int remindValidDays) {
        // Both values are written before the check below, so a "free" answer also overwrites the
        // stored account type and expiry.
        AppPreferences.setAccountType(getApplicationContext(), accountType);
        AppPreferences.setExpiredAt(getApplicationContext(), accountExpiredDate);
        if ("free".equals(accountType)) {
            showRetryDialog(R.string.ALT_TITLE_IAP_PURCHASE_RETRY_SERVER_ISSUE, R.string.ALT_CONTENT_IAP_PURCHASE_RETRY_SERVER_ISSUE);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.ALT_TITLE_IAP_PURCHASE_SUCCESS)
                    .setMessage(R.string.ALT_CONTENT_IAP_PURCHASE_SUCCESS)
                    .setPositiveButton(R.string.alert_yes, new StoreBackListener(this))
                    .show();
        }
    }

    private void showRetryDialog(int title, int message) {
        // Yes hands over to a listener chosen by purchase option; No only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_yes, PurchaseInfo.purchaseOption == PurchaseInfo.PURCHASE_OPTIONS.AMAZON
                        ? new StoreOptionListener(this) : new StoreConfirmListener(this))
                .setNegativeButton(R.string.alert_no, null)
                .show();
    }

    final void showPurchaseSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_IAP_PURCHASE_SUCCESS_WITHOUT_EMAIL_ACCOUNT)
                .setMessage(R.string.ALT_CONTENT_IAP_PURCHASE_SUCCESS_WITHOUT_EMAIL_ACCOUNT)
                .setPositiveButton(R.string.alert_yes, new StoreFinishListener(this))
                .show();
    }

    final void showErrorDialog() {
        // As in the dialog above, the only button goes through StoreFinishListener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ALT_TITLE_IAP_SETTING_UP_FAILED)
                .setMessage(R.string.ALT_CONTENT_IAP_SETTING_UP_FAILED)
                .setPositiveButton(R.string.alert_yes, new StoreFinishListener(this))
                .show();
    }

    /** AmazonPurchaseInfoTask hands its account type, expiry and days here. */
    @Override
    public void showMessage(String title, String message, int icon) {
        onPurchaseInfoLoaded(title, message, icon);
    }

    @Override
    public void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public void showError(AlertDialog dialog) {
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter and data source exist only after showItems has run, hence the null checks.
        // Setting iabHelper to null sends any later startPurchase to the not-available dialog.
        if (adapter != null) {
            adapter.release();
        }
        if (dataSource != null) {
            dataSource.clear();
        }
        iabHelper = null;
    }
}
