// Stand-in for Google Play games services Achievement: one achievement's id.
package com.google.android.gms.games.achievement;

public final class Achievement {
	private final String achievementId;

	Achievement(String achievementId) {
		this.achievementId = achievementId;
	}

	public String getAchievementId() {
		return achievementId;
	}
}
