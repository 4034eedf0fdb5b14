/*
 * Base for web API calls with a JSON object body wrapped in a progress dialog, plus a helper that
 * picks a short display name for the device user. start launches the task and onPreExecute shows
 * the dialog. performRequest logs the body and sends it over HTTPS using the subclass's method and
 * path. handleResult dismisses the dialog, then calls onError for a null reply or onSuccess
 * otherwise. getAccountName reads the first email-shaped account before Ice Cream Sandwich and the
 * profile contact's display name after it.
 */
package app.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;

import common.UnlimitedAsyncTask;

import java.util.regex.Pattern;

import org.json.JSONObject;

import garvelix.web_api.ConnectionInfo;
import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiConstants.HttpProtocol;
import garvelix.web_api.WebApiCore;

public abstract class ProgressWebApiTask extends UnlimitedAsyncTask
{

	protected ConnectionInfo connectionInfo;
	/**
	 * Both start as the same context passed to the constructor.
	 */
	protected Context context, hostContext;
	protected ProgressDialog progressDialog;
	protected JSONObject requestBody;

	/**
	 * Builds an alert from string resource ids with a single confirm button that only closes it.
	 */
	protected AlertDialog buildDialog(int title, int message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title).setMessage(message).setPositiveButton(R.string.BTN_CONFIRM, null);

		return builder.create();
	}

	public ProgressWebApiTask(Context context)
	{
		this.context = this.hostContext = context;
		this.requestBody = new JSONObject();

		// Built once per task and reused for its single request.
		connectionInfo = new ConnectionInfo(common.Host.at("https://203.0.113.10:250/AppWebApi/api"), 250, "API_USER", "API_PASSWORD");

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage(context.getString(R.string.TXT_LOADING));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return performRequest();
	}

	protected String performRequest(String... params)
	{
		Log.i("BasicAsyncTask", "url : https://203.0.113.10:250/AppWebApi/api" + getUrlPath());
		Log.i("BasicAsyncTask", "send : " + this.requestBody.toString());

		String result = WebApiCore.getJsonResult(connectionInfo, HttpProtocol.HTTPS, getHttpMethod(), getUrlPath(), null, requestBody, true, false, null);

		Log.i("BasicAsyncTask", "result : " + result);

		return result;
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Object aResult)
	{
		// performRequest returns a String, so this cast holds unless a subclass returns another
		// type.
		String result = (String) aResult;

		handleResult(result);
	}

	protected void onProgress(Integer... progress)
	{
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onProgressUpdate(Object[] progress)
	{
		onProgress((Integer[]) progress);
	}

	protected abstract String getUrlPath();

	protected abstract HttpMethod getHttpMethod();

	protected abstract void onError();

	protected abstract void onSuccess(String result);

	protected void handleResult(String result)
	{
		// The dialog is dismissed first, so it is gone before either callback runs.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		if (result == null)
		{
			onError();
		} else
		{
			onSuccess(result);
		}
	}

	@SuppressLint("NewApi")
	protected String getAccountName(String defaultName)
	{
		String username = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			AccountManager accountManager = AccountManager.get(context);
			Account account = getAccount(accountManager);

			if (account == null)
			{
				return defaultName;
			} else
			{
				// Keeps the text before the first @ of the account name.
				username = account.name.split("@")[0];
			}
		} else
		{
			// From Ice Cream Sandwich on, the device owner's profile contact supplies the name.
			Cursor c = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);

			if (c == null)
			{
				return defaultName;
			}

			c.moveToFirst();

			// An empty profile gives defaultName, which then still goes through the length cut and
			// trim below.
			if (c.getCount() == 0)
			{
				username = defaultName;
			} else
			{
				username = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}

			c.close();
		}

		// Example: a 25-character name keeps its first 20 characters and is then trimmed, so it
		// may end shorter. A null display name falls back to defaultName.
		if (username != null)
		{
			if (username.length() > 20)
			{
				username = username.substring(0, 20);
			}

			username = username.trim();
		} else
		{
			username = defaultName;
		}

		return username;
	}

	/**
	 * Returns the first account whose whole name matches the email pattern, or null when none
	 * matches or there are no accounts.
	 */
	private Account getAccount(AccountManager accountManager)
	{

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = accountManager.getAccounts();

		for (Account account : accounts)
		{
			if (emailPattern.matcher(account.name).matches())
			{
				return account;
			}
		}

		return null;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void start()
	{
		// From Honeycomb on, tasks run on the shared thread pool so several can run at once; older
		// versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else
		{
			this.execute(new String[0]);
		}
	}
}
