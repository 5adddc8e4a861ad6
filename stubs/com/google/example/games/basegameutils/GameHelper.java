// Stand-in for the Play games sample GameHelper: sign-in without a sign-in screen. A user
// sign-in always succeeds; the player stays signed in for the rest of the process (a later
// onStart reconnects silently) until signOut. No sign-in is ever started by itself. It hands
// the game's achievement ids (its record_id array) to the Achievements stand-in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	/** Why a sign-in failed. Sign-in cannot fail here, so none is ever made. */
	public static class SignInFailureReason {
	}

	/** Whether the player has signed in (and not out) in this process. */
	private static volatile boolean signedInBefore;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;

	/** clientsToUse is not used: only the games client exists here. */
	public GameHelper(Activity activity, int clientsToUse) {
		int ids = activity.getResources().getIdentifier("record_id", "array", activity.getPackageName());
		Games.Achievements.setGameAchievements(activity.getResources().getStringArray(ids));
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	/** Nothing signs in by itself here, so there are no attempts to limit. */
	public void setMaxAutoSignInAttempts(int max) {
	}

	public void onStart(Activity activity) {
		if (signedInBefore && !client.isConnected()) {
			mainHandler.post(this::connect);
		}
	}

	public void onStop() {
		client.disconnect();
	}

	/** No sign-in screen is started here, so no result belongs to this helper. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mainHandler.post(() -> {
			signedInBefore = true;
			connect();
		});
	}

	public void signOut() {
		signedInBefore = false;
		client.disconnect();
	}

	/** No multiplayer invitations exist here. */
	public String getInvitationId() {
		return null;
	}

	public boolean hasSignInError() {
		return false;
	}

	public SignInFailureReason getSignInError() {
		return null;
	}

	private void connect() {
		if (!signedInBefore) {
			return; // signed out while this was waiting
		}
		client.connect();
		if (listener != null) {
			listener.onSignInSucceeded();
		}
	}
}
