package garvelix.web_api;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import android.util.Log;

import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiConstants.HttpProtocol;

/**
 * Sends one JSON request to the web API (base URL + "/" + path) with Basic auth and returns the
 * body of an HTTP 200 reply, or null on any other reply or failure.
 */
public class WebApiCore implements WebApiConstants {

	public static boolean enabled = false;

	/** jsonParams, when given, is sent in place of json; verbose logs the request and the reply status. */
	public static String getJsonResult(ConnectionInfo info, HttpProtocol protocol, HttpMethod method, String urlPath,
			String jsonParams, JSONObject json, boolean useCredentials, boolean verbose, ProgressHttpEntityWrapper.ProgressCallback callback) {
		return request(info, protocol, method, urlPath, jsonParams != null ? jsonParams : String.valueOf(json), useCredentials, verbose, callback);
	}

	public static String getJsonResult(ConnectionInfo info, HttpProtocol protocol, HttpMethod method, String urlPath,
			String jsonParams, JSONArray json, boolean useCredentials, ProgressHttpEntityWrapper.ProgressCallback callback) {
		return request(info, protocol, method, urlPath, jsonParams != null ? jsonParams : String.valueOf(json), useCredentials, false, callback);
	}

	public static String getJsonResultWithProgress(ConnectionInfo info, HttpProtocol protocol, HttpMethod method, String urlPath,
			String jsonParams, JSONObject json, boolean useCredentials, ProgressHttpEntityWrapper.ProgressCallback callback) {
		return request(info, protocol, method, urlPath, jsonParams != null ? jsonParams : String.valueOf(json), useCredentials, false, callback);
	}

	private static String request(ConnectionInfo info, HttpProtocol protocol, HttpMethod method, String urlPath,
			String body, boolean useCredentials, boolean verbose, ProgressHttpEntityWrapper.ProgressCallback callback) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);

		// Trust comes from the JVM's / platform's default trust store.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme(protocol.scheme, SSLSocketFactory.getSocketFactory(), info.getPort()));
		DefaultHttpClient client = new DefaultHttpClient(new SingleClientConnManager(params, registry), params);

		try {
			String url = info.getBaseUrl() + "/" + urlPath;
			HttpRequestBase request;
			switch (method) {
			case GET:
				request = new HttpGet(url);
				break;
			case PUT:
				request = new HttpPut(url);
				break;
			case DELETE:
				// HttpDeleteWithBody carries the body; the method name is HttpClient's own.
				request = new HttpDeleteWithBody(url) {
					@Override
					public String getMethod() {
						return HttpDelete.METHOD_NAME;
					}
				};
				break;
			default:
				request = new HttpPost(url);
				break;
			}

			if (request instanceof HttpEntityEnclosingRequestBase) {
				StringEntity entity = new StringEntity(body, UTF8);
				entity.setContentType("application/json; charset=utf-8");
				HttpEntity sent = entity;
				if (callback != null) {
					sent = new ProgressHttpEntityWrapper(entity, callback, (int) entity.getContentLength());
				}
				((HttpEntityEnclosingRequestBase) request).setEntity(sent);
			}
			request.setHeader("Accept", "application/json");
			if (useCredentials) {
				request.addHeader(BasicScheme.authenticate(
						new UsernamePasswordCredentials(info.getUser(), info.getPassword()), UTF8, false));
			}

			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			if (verbose) {
				Log.i("WebApiCore", request.getMethod() + " " + url + " -> " + status);
			}
			HttpEntity reply = response.getEntity();
			String result = reply == null ? "" : EntityUtils.toString(reply, UTF8);
			return status == HTTP_STATUS_OK ? result : null;
		} catch (Exception e) {
			Log.w("WebApiCore", "request failed: " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
