/*
 * Base for web API calls whose request body is a JSON array, with a progress dialog the user
 * cannot cancel around each call. Subclasses supply the path and the HTTP method. start runs the
 * task and onPreExecute shows the dialog. performRequest sends the array over HTTPS and logs the
 * URL, the body and the reply. handleResult then dismisses the dialog and routes a null reply to
 * onError and any other reply to onSuccess.
 */
package app.api;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import common.UnlimitedAsyncTask;

import org.json.JSONArray;

import garvelix.web_api.ConnectionInfo;
import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiConstants.HttpProtocol;
import garvelix.web_api.WebApiCore;

public abstract class JsonArrayWebApiTask extends UnlimitedAsyncTask
{

	protected ConnectionInfo connectionInfo;
	protected Context context;
	protected ProgressDialog progressDialog;
	/**
	 * Starts as an empty array for subclasses to fill before start, and is passed to every request
	 * whatever its method.
	 */
	protected JSONArray requestBody;

	public JsonArrayWebApiTask(Context context)
	{
		this.context = context;

		this.requestBody = new JSONArray();
		// Built for every instance, so the context must be able to host a dialog.
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage(context.getString(R.string.TXT_LOADING));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	protected abstract String getUrlPath();

	@Override
	protected Object doInBackground(Object[] params)
	{
		return performRequest();
	}

	protected String performRequest(String... params)
	{
		// Connection details are rebuilt on each request rather than once in the constructor.
		connectionInfo = new ConnectionInfo(common.Host.at("https://203.0.113.10:250/AppWebApi/api"), 250, "API_USER", "API_PASSWORD");
		Log.i("BasicJSONArrayAsyncTask", "url : https://203.0.113.10:250/AppWebApi/api" + getUrlPath());

		// The body is logged only if a subclass has not set it to null.
		if (requestBody != null)
		{
			Log.i("BasicJSONArrayAsyncTask", "send : " + this.requestBody.toString());
		}

		String result = WebApiCore.getJsonResult(connectionInfo, HttpProtocol.HTTPS, getHttpMethod(), getUrlPath(), null, requestBody, true, null);

		Log.i("BasicJSONArrayAsyncTask", "result : " + result);

		return result;
	}

	protected abstract HttpMethod getHttpMethod();

	@Override
	protected void onPreExecute()
	{
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Object aResult)
	{
		// doInBackground returns performRequest's String, so this cast holds unless a subclass
		// returns another type.
		handleResult((String) aResult);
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

	protected void handleResult(String aResult)
	{
		dismissDialog();

		if (aResult == null)
		{
			onError();
		} else
		{
			onSuccess(aResult);
		}
	}

	protected void dismissDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	protected abstract void onError();

	protected abstract void onSuccess(String result);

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
