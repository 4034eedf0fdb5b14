/*
 * Base for the zone web API tasks. It holds a JSON object body and sends it over HTTPS to the
 * subclass's path with the subclass's method, optionally inside a progress dialog. Subclasses fill
 * requestBody in their constructors. They call super.doInBackground to get the raw reply string
 * and super.onPostExecute so the dialog closes before they report results. Cancelling also
 * dismisses a showing dialog, and the dialog builders turn strings into one-button alerts for
 * listeners to show.
 */
package app.api;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import common.UnlimitedAsyncTask;

import org.json.JSONObject;

import garvelix.web_api.ConnectionInfo;
import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiConstants.HttpProtocol;
import garvelix.web_api.WebApiCore;

/**
 * The result type is Object so subclasses can return a string, a count or a list from
 * doInBackground.
 */
public abstract class WebApiTask extends UnlimitedAsyncTask<String, Integer, Object>
{

	protected ConnectionInfo connectionInfo;
	protected Context taskContext;
	protected ProgressDialog progressDialog;
	protected JSONObject requestBody;
	protected boolean showProgress;

	/**
	 * Like buildResourceDialog, but the message is literal text instead of a resource id.
	 */
	protected AlertDialog buildMessageDialog(int title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(taskContext);

		builder.setTitle(title).setMessage(message).setPositiveButton(R.string.BTN_CONFIRM, null);

		return builder.create();
	}

	public WebApiTask(Context context, boolean showProgress)
	{
		this.taskContext = context;
		this.requestBody = new JSONObject();
		this.showProgress = showProgress;

		// The same connection details serve every request made by this task.
		connectionInfo = new ConnectionInfo(common.Host.at("https://203.0.113.10:250/AppWebApi/api"), 250, "API_USER", "API_PASSWORD");

		// The dialog exists only when showProgress is true. Every use checks that flag, because
		// progressDialog is null otherwise.
		if (this.showProgress)
		{
			this.progressDialog = new ProgressDialog(taskContext);
			progressDialog.setMessage(context.getString(R.string.TXT_LOADING));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
	}

	@Override
	protected Object doInBackground(String... params)
	{
		return performRequest(params);
	}

	/**
	 * Returns the reply as a String despite the Object signature, or null when there is no reply;
	 * subclasses cast it back.
	 */
	protected Object performRequest(String... params)
	{
		Log.i("BasicAsyncWebApiTask", "url : https://203.0.113.10:250/AppWebApi/api" + getUrlPath());
		Log.i("BasicAsyncWebApiTask", "send : " + this.requestBody.toString());

		String result = WebApiCore.getJsonResult(connectionInfo, HttpProtocol.HTTPS, getHttpMethod(), getUrlPath(), null, requestBody, true, false, null);

		Log.i("BasicAsyncWebApiTask", "result : " + result);

		return result;
	}

	@Override
	protected void onPreExecute()
	{
		if (showProgress)
		{
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object aResult)
	{
		// Subclasses call this first, so the dialog is gone before they show their own.
		if (showProgress)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Progress reaches the framework only when a dialog is in use.
	 */
	protected void onProgress(Integer... progress)
	{
		if (showProgress)
		{
			super.onProgressUpdate(progress);
		}
	}

	/**
	 * Framework progress updates pass through dispatchProgress into onProgress, which drops them
	 * unless showProgress is set.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		dispatchProgress(progress);
	}

	protected void dispatchProgress(Object[] values)
	{
		onProgress((Integer[]) values);
	}

	/**
	 * Upload progress goes through the same showProgress check.
	 */
	protected void onUploadProgress(Integer... progress)
	{
		onProgress(progress);
	}

	@Override
	protected void onCancelled(Object result)
	{
		onTaskCancelled(result);
	}

	/**
	 * Checks for null itself, because progressDialog is null when showProgress is false.
	 */
	protected void onTaskCancelled(Object result)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	protected abstract String getUrlPath();

	protected abstract HttpMethod getHttpMethod();

	protected AlertDialog buildResourceDialog(int title, int message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(taskContext);

		builder.setTitle(title).setMessage(message).setPositiveButton(R.string.BTN_CONFIRM, null);

		return builder.create();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void start()
	{
		// From Honeycomb on, tasks run on the shared thread pool so several can run at once; older
		// versions use plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			this.execute();
		}
	}
}
