// Stand-in for Google Play games services Achievements: records unlocked achievement ids in
// memory; load lists every achievement the game has (set by GameHelper from the game's
// record_id array), and the achievements intent carries the unlocked ids.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_UNLOCKED_IDS = "unlocked_achievement_ids";

	public interface LoadAchievementsResult {
		Status getStatus();

		AchievementBuffer getAchievements();
	}

	private final Set<String> all = new LinkedHashSet<String>();
	private final Set<String> unlocked = new LinkedHashSet<String>();

	/** The game's achievements, as the service is configured with them. */
	public synchronized void setGameAchievements(String[] achievementIds) {
		Collections.addAll(all, achievementIds);
	}

	public synchronized void unlock(GoogleApiClient client, String achievementId) {
		checkConnected(client);
		unlocked.add(achievementId);
	}

	public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
		checkConnected(client);
		Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
		intent.putStringArrayListExtra(EXTRA_UNLOCKED_IDS, new ArrayList<String>(unlocked));
		return intent;
	}

	/** The store is in memory, so every load is fresh; forceReload changes nothing. */
	public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		checkConnected(client);
		List<Achievement> list = new ArrayList<Achievement>();
		for (String id : all) {
			list.add(new Achievement(id));
		}
		final AchievementBuffer buffer = new AchievementBuffer(list);
		final Status status = new Status(0);
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			@Override
			public Status getStatus() {
				return status;
			}

			@Override
			public AchievementBuffer getAchievements() {
				return buffer;
			}
		});
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
