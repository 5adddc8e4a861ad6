// Stand-in for Google Play games services Leaderboards: keeps the best (highest) score per
// leaderboard in memory; the leaderboard intent carries the id and that score.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	/** Absent when no score was submitted to the leaderboard. */
	public static final String EXTRA_SCORE = "score";

	private final Map<String, Long> bestScores = new HashMap<String, Long>();

	public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		checkConnected(client);
		Long best = bestScores.get(leaderboardId);
		if (best == null || score > best) {
			bestScores.put(leaderboardId, score);
		}
	}

	public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		checkConnected(client);
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		Long best = bestScores.get(leaderboardId);
		if (best != null) {
			intent.putExtra(EXTRA_SCORE, best.longValue());
		}
		return intent;
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
