// Stand-in for Facebook SDK 3.x Response: the outcome of a stand-in Request (error or none).
package com.facebook;

public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	/** null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
