// Stand-in for Google Play services GoogleApiClient: only a connected flag, set by GameHelper
// when the player is signed in.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private volatile boolean connected;

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
