/*
 * Checks how BubblesActivity reaches Play Games through the stubs' GoogleApiClient and Games
 * classes. Scores and unlocks are read from the Games log tag, screens from intents started for a
 * result, and sign-in failures come from the failNextConnect hook. The client only connects when
 * the main looper runs, so idle() stands for sign-in finishing.
 */
package gallatia.arcade;

import static gallatia.arcade.StartTest.idle;
import static gallatia.arcade.StartTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Scores, achievements and the Play Games screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	BubblesActivity activity;

	@Before
	public void start() {
		activity = StartTest.startVisible();
	}

	@Test
	public void scoreAndAchievementsReachPlayGames() {
		BubblesActivity.submitScore(1200);
		// Level 7 yields no unlock in the expected log. Each of 5, 20, 40, 60, 80 and 100 unlocks
		// its own achievement, in submission order.
		for (int level : new int[] { 5, 7, 20, 40, 60, 80, 100 })
			BubblesActivity.submitScoreForAchieve(level);
		assertEquals("submitScore leaderboard-high-scores 1200\nunlock achievement-win-level-5\n"
				+ "unlock achievement-win-level-20\nunlock achievement-win-level-40\n"
				+ "unlock achievement-win-level-60\nunlock achievement-win-level-80\n"
				+ "unlock achievement-win-level-100\n", log("Games"));
	}

	@Test
	public void signedOutProgressWaitsForTheNextConnect() {
		activity.mGoogleApiClient.disconnect();
		// Signed out, none of these three calls may reach the Games log.
		BubblesActivity.submitScore(500);
		BubblesActivity.submitScore(300);
		BubblesActivity.submitScoreForAchieve(20);
		assertEquals("", log("Games"));

		// idle() completes the connect. After that only the best held score, 500 and not 300, is
		// sent, followed by the level-20 unlock.
		activity.mGoogleApiClient.connect();
		idle();
		assertEquals("submitScore leaderboard-high-scores 500\nunlock achievement-win-level-20\n", log("Games"));
	}

	@Test
	public void screensOpenWhenSignedInOrAfterConnecting() {
		BubblesActivity.showAchievements();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Achievements open with request code 100, and the leaderboard below with 1.
		assertEquals(100, started.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());

		activity.mGoogleApiClient.disconnect();
		// Signed out, nothing starts at once. The leaderboard intent appears only after idle()
		// lets a connect finish.
		BubblesActivity.showLeaderBoard();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle();
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals("leaderboard-high-scores", started.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void failedSignInIsResolvedThenConnectsAgain() {
		activity.mGoogleApiClient.disconnect();
		PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
		// Error 4 carries a resolution, so the activity is expected to start the resolution's
		// intent sender with request code 12321, and nothing else.
		activity.mGoogleApiClient.failNextConnect(new ConnectionResult(4, signIn));
		BubblesActivity.showLeaderBoard();
		idle();
		ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(12321, resolution.requestCode);
		assertEquals("sign-in", resolution.intent.getAction());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// RESULT_OK for 12321 leads to another connect. The failure hook is cleared after one use,
		// so this connect succeeds and the leaderboard opens with code 1.
		shadowOf(activity).callOnActivityResult(12321, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void failedSignInWithoutResolutionShowsAnErrorDialog() {
		activity.mGoogleApiClient.disconnect();
		// Error 9 has no resolution to start, so an error dialog must be shown instead.
		activity.mGoogleApiClient.failNextConnect(new ConnectionResult(9, null));
		BubblesActivity.showAchievements();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
