/*
 * Sends scores and achievement unlocks to Play Games when the client is connected, and holds them
 * otherwise. While disconnected it keeps only the highest score seen and each achievement id once,
 * in arrival order. Save sends what is held, but only when it is given a connected client, and
 * then empties the hold.
 */
package gallatia.arcade;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/** Scores and achievements for Play Games, kept while signed out and sent on the next connect. */
public class GameProgress {
	/**
	 * The value -1 means no score is waiting, and Save resets the field to it after sending. A
	 * score of 0 still counts, since 0 > -1. Offline scores of 500 and then 300 keep 500.
	 */
	private int mBestScore = -1;
	private final Set<String> mAchievements = new LinkedHashSet<String>();

	public void SubmitScore(GoogleApiClient client, int score) {
		if (client != null && client.isConnected()) {
			Games.Leaderboards.submitScore(client, BubblesActivity._activity
					.getResources().getString(R.string.leaderboard_high_scores), score);
		} else if (score > mBestScore) {
			mBestScore = score;
		}
	}

	public void PublishAchievement(GoogleApiClient client, String achievementId) {
		if (client != null && client.isConnected()) {
			Games.Achievements.unlock(client, achievementId);
		} else {
			mAchievements.add(achievementId);
		}
	}

	public void Save(GoogleApiClient client) {
		if (client == null || !client.isConnected())
			return;
		if (mBestScore >= 0) {
			SubmitScore(client, mBestScore);
			mBestScore = -1;
		}
		for (String achievementId : mAchievements)
			Games.Achievements.unlock(client, achievementId);
		mAchievements.clear();
	}
}
