/*
 * Requests enter through doPost, doPut, doGet or executeUpload, which turn their input into a body
 * and content type for execute. execute captures the request code and generation, runs the call on
 * a shared thread pool, reads the envelope and passes the outcome to deliver, which posts it to
 * the main thread. The listener, request code and generation are shared instance state, so a
 * request code must be set before the call it should tag.
 */
package com.landatia.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request off the main thread and answers its listener on the main thread. The server
 * answers {"code":200,"msg":"…","data":…}; data is read into the requested class for onResponse,
 * any other code or an error goes to onFailure. Each answer carries the request code set last
 * before its request was issued.
 */
public class HttpManager {
	private static final int CODE_SUCCESS = 200;
	private static final int CODE_NETWORK_ERROR = -1;
	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	/**
	 * One cached pool serves all instances and adds threads as concurrent requests need them.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Gson GSON = new Gson();

	/**
	 * Bound to the main looper, so deliver's runnable runs on the main thread whichever thread
	 * finished the request.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnHttpListener mListener;
	private int mRequestCode;
	/** Raised by unReceiverBroadcast: answers to requests sent before it are dropped. */
	private int mGeneration;

	/** Callers hand in their context; answers go to the main thread, whatever it is. */
	public HttpManager(Context context) {
	}

	public void setListener(OnHttpListener listener) {
		mListener = listener;
	}

	public void addRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	public void unReceiverBroadcast() {
		mGeneration++;
	}

	public void doPost(String url, Class<?> cls, List<NameValuePair> params) {
		execute("POST", url, form(params), FORM, cls);
	}

	public void doPut(String url, Class<?> cls, List<NameValuePair> params) {
		execute("PUT", url, form(params), FORM, cls);
	}

	public void doGet(String url, Class<?> cls, String token) {
		// Fills the "{token}" placeholder, e.g. "a/{token}/b" with token "x" becomes "a/x/b"; a
		// null token leaves "a//b".
		execute("GET", url.replace("{token}", token == null ? "" : token), null, null, cls);
	}

	public void executeUpload(String url, MultipartEntity entity, Class<?> cls) {
		// The whole multipart body is buffered in memory first. If writing it fails, the failure
		// is reported at once and no request is made.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			entity.writeTo(out);
		} catch (Exception e) {
			// No request was issued, so the current code and generation tag the failure.
			deliver(mRequestCode, mGeneration, false, null, e.getMessage(), CODE_NETWORK_ERROR);
			return;
		}
		// The entity's content type carries the multipart boundary the body was written with.
		execute("POST", url, out.toByteArray(), entity.getContentType().getValue(), cls);
	}

	/**
	 * Pairs are joined by '&' with name and value URL-encoded as UTF-8. For example, name "a b"
	 * with a null value gives "a+b=". Null or empty params give a zero-byte body. UTF-8 is always
	 * supported by Java, so the wrap only satisfies the checked exception.
	 */
	private static byte[] form(List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					String value = pair.getValue() == null ? "" : pair.getValue();
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			return body.toString().getBytes("UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void execute(final String method, final String url, final byte[] body, final String contentType, final Class<?> cls) {
		// Captured on the caller's thread before queueing, so a later addRequestCode or
		// unReceiverBroadcast does not retag this request.
		final int requestCode = mRequestCode;
		final int generation = mGeneration;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					// Connect and read each time out after 15 seconds, which ends in the network
					// failure branch.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					// Only doGet passes a null body.
					if (body != null) {
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", contentType);
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
					}
					// Status 400 and above is read from the error stream, so the server's envelope
					// is still parsed. Its "code" field, not the HTTP status, decides the outcome.
					InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
					JsonObject envelope = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
					in.close();
					// A missing "code" throws and is reported as a network failure.
					int code = envelope.get("code").getAsInt();
					JsonElement msg = envelope.get("msg");
					// A missing or null msg becomes "".
					String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
					if (code == CODE_SUCCESS) {
						// Gson turns a missing data field into a null response, which still goes
						// to onResponse.
						deliver(requestCode, generation, true, GSON.fromJson(envelope.get("data"), cls), message, code);
					} else {
						deliver(requestCode, generation, false, null, message, code);
					}
				} catch (Exception e) {
					// Any exception, including an unparsable body, gets this fixed message and
					// code -1.
					deliver(requestCode, generation, false, null, "网络连接失败", CODE_NETWORK_ERROR);
				}
			}
		});
	}

	private void deliver(final int requestCode, final int generation, final boolean success, final Object response,
			final String msg, final int code) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read at delivery time. Example: a request sent at generation 0
				// is dropped if unReceiverBroadcast has raised it to 1 before the answer arrives.
				if (mListener == null || generation != mGeneration) {
					return;
				}
				if (success) {
					mListener.onResponse(response, requestCode);
				} else {
					mListener.onFailure(msg, code, requestCode);
				}
			}
		});
	}
}
