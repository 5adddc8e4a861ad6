// Stand-in for Facebook SDK 3.x SessionState: the states a stand-in Session passes through.
package com.facebook;

public enum SessionState {
	/** New session with no token. */
	CREATED,
	/** Session restored with a saved token; opening it needs no login screen. */
	CREATED_TOKEN_LOADED,
	/** Open requested, result not delivered yet. */
	OPENING,
	OPENED,
	/** Still open, with newly granted permissions. */
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
