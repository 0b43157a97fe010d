/*
 * Shared helpers for the other test classes (startVisible, idle and log), plus tests of the
 * activity's start and teardown. Output of the stubbed libraries is read back from ShadowLog by
 * tag, one message per line, which is how the tests compare expected call sequences.
 */
package gallatia.arcade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app starts as Android starts it (create, start, resume, visible), and its lifecycle passes on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the activity and makes its window visible, as the window manager does. */
	static BubblesActivity startVisible() {
		// setup() runs create, start and resume. dispatchAppVisibility then marks the window
		// visible, so view checks such as isShown see a shown window.
		BubblesActivity activity = Robolectric.buildActivity(BubblesActivity.class).setup().get();
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		idle();
		return activity;
	}

	static void idle() {
		// Runs the tasks already posted to the main looper, such as the GoogleApiClient connect
		// and any UI work the activity posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String log(String tag) {
		StringBuilder text = new StringBuilder();
		// Joins the messages in logging order with a newline after each, so an empty string means
		// nothing was logged under that tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	@Test
	public void startsSignsInAndPassesOnItsLifecycle() {
		ActivityController<BubblesActivity> controller = Robolectric.buildActivity(BubblesActivity.class).setup();
		BubblesActivity activity = controller.get();
		idle();

		assertTrue(activity.getApplication() instanceof BubblesApplication);
		// Without the television and landscape setup of the next test, the activity asks for user
		// portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
		// Only the fullscreen and hide-navigation bits are compared; other system UI flags may be
		// set too.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
				flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
		assertTrue(log("GoogleAnalytics").contains("start BubblesActivity"));
		assertTrue(activity.mGoogleApiClient.isConnected());

		// Teardown must pause and destroy the banner, report the stop to analytics and leave Play
		// Games disconnected.
		controller.pause().stop().destroy();
		assertTrue(log("AdView").contains("pause\n"));
		assertTrue(log("AdView").contains("destroy\n"));
		assertTrue(log("GoogleAnalytics").contains("stop BubblesActivity"));
		assertFalse(activity.mGoogleApiClient.isConnected());
	}

	@Test
	public void televisionInLandscapeTakesUserLandscape() {
		// The + prefix adds landscape to the current qualifiers. Together with television UI mode,
		// this makes the activity pick user landscape.
		RuntimeEnvironment.setQualifiers("+land");
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
				.setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);

		BubblesActivity activity = Robolectric.buildActivity(BubblesActivity.class).setup().get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
	}
}
