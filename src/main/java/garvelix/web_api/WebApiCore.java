/*
 * Sends one HTTP request over HttpURLConnection. The public overloads turn their JSON argument
 * into a body string and hand it to request(). request() opens the connection, sets the timeouts,
 * the method, the JSON headers and an optional Basic Authorization header, streams a body for
 * every method except GET, and reads the reply. Only status 200 yields a string; any other status
 * or any exception yields null. Once a connection is opened, it is disconnected in finally.
 */
package garvelix.web_api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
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
		// String.valueOf turns a null json into the text "null", so a call with both arguments
		// null still sends a body.
		return request(info, method, urlPath, jsonParams != null ? jsonParams : String.valueOf(json), useCredentials, verbose, callback);
	}

	public static String getJsonResult(ConnectionInfo info, HttpProtocol protocol, HttpMethod method, String urlPath,
			String jsonParams, JSONArray json, boolean useCredentials, ProgressHttpEntityWrapper.ProgressCallback callback) {
		// This JSONArray variant never logs verbosely.
		return request(info, method, urlPath, jsonParams != null ? jsonParams : String.valueOf(json), useCredentials, false, callback);
	}

	public static String getJsonResultWithProgress(ConnectionInfo info, HttpProtocol protocol, HttpMethod method, String urlPath,
			String jsonParams, JSONObject json, boolean useCredentials, ProgressHttpEntityWrapper.ProgressCallback callback) {
		// Works the same as the JSONObject overload with verbose off; progress reaches the caller
		// only through the callback.
		return request(info, method, urlPath, jsonParams != null ? jsonParams : String.valueOf(json), useCredentials, false, callback);
	}

	private static String request(ConnectionInfo info, HttpMethod method, String urlPath,
			String body, boolean useCredentials, boolean verbose, ProgressHttpEntityWrapper.ProgressCallback callback) {
		HttpURLConnection connection = null;
		try {
			// The path is joined to the base with one slash, so base B and path P give B/P. A base
			// that already ends in a slash therefore yields two slashes.
			URL url = new URL(info.getBaseUrl() + "/" + urlPath);
			// The base URL names the scheme (protocol); trust comes from the platform's default trust store.
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
			connection.setReadTimeout(SOCKET_TIMEOUT_MS);
			connection.setRequestMethod(methodName(method));
			connection.setRequestProperty("Accept", "application/json");
			if (useCredentials) {
				// BasicScheme builds the header value from the user and password encoded with
				// UTF8; false marks it as a server header rather than a proxy header.
				connection.setRequestProperty("Authorization", BasicScheme.authenticate(
						new UsernamePasswordCredentials(info.getUser(), info.getPassword()), UTF8, false).getValue());
			}

			if (method != HttpMethod.GET) {
				StringEntity entity = new StringEntity(body, UTF8);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				// Fixed-length streaming needs the exact byte count before any write, and the
				// entity length is the size of the encoded body, cast to int.
				connection.setFixedLengthStreamingMode((int) entity.getContentLength());
				HttpEntity sent = entity;
				if (callback != null) {
					// The wrapper reports progress against the same length while the entity writes
					// itself.
					sent = new ProgressHttpEntityWrapper(entity, callback, (int) entity.getContentLength());
				}
				OutputStream out = connection.getOutputStream();
				sent.writeTo(out);
				// Closing the output ends the body before the status is read.
				out.close();
			}

			// getResponseCode sends the request if it has not gone yet and blocks until the status
			// line arrives, within SOCKET_TIMEOUT_MS.
			int status = connection.getResponseCode();
			if (verbose) {
				Log.i("WebApiCore", method + " " + url + " -> " + status);
			}
			if (status != HTTP_STATUS_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until end of stream, so the whole reply is held in memory.
			for (int n; (n = in.read(buffer)) != -1; ) {
				result.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded with the UTF8 constant whatever charset the reply declares.
			return result.toString(UTF8);
		} catch (Exception e) {
			// Any failure, such as a malformed URL, a timeout or an I/O error, is logged and
			// returns null, the same as a non-200 status.
			Log.w("WebApiCore", "request failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Maps the enum to the Apache method-name constants. Any value other than GET, PUT or DELETE
	 * is sent as POST.
	 */
	private static String methodName(HttpMethod method) {
		switch (method) {
		case GET:
			return HttpGet.METHOD_NAME;
		case PUT:
			return HttpPut.METHOD_NAME;
		case DELETE:
			return HttpDelete.METHOD_NAME;
		default:
			return HttpPost.METHOD_NAME;
		}
	}
}
