/*
 * Receives each HttpManager answer on the main thread, tagged with its request code.
 */
package com.landatia.library.http;

public interface OnHttpListener {
	void onResponse(Object response, int requestCode);

	void onFailure(String msg, int responseCode, int requestCode);
}
