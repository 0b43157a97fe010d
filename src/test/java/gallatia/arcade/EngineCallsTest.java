/*
 * Drives the static entry points of BubblesActivity that the game engine calls, on a started,
 * visible activity. Effects are checked through the log tags the stubs write (AdView,
 * InterstitialAd, Tracker) and through Robolectric shadows of started intents and connectivity.
 * start() gives each test a fresh activity, and log and idle come from StartTest.
 */
package gallatia.arcade;

import static gallatia.arcade.StartTest.idle;
import static gallatia.arcade.StartTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.ilyon.crosspromotion.PromotionalAd;

import in.app.billing.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Ads, purchase, analytics, keys, network and cross-promotion, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
	BubblesActivity activity;

	@Before
	public void start() {
		activity = StartTest.startVisible();
	}

	@Test
	public void bannerShowsAtTheFootAndHides() {
		BubblesActivity.showAdPopup();
		// idle() runs whatever was posted to the main looper before the banner view is checked.
		idle();
		assertTrue(log("AdView").contains("load banner-ad-unit"));
		assertTrue(activity.adView.isShown());
		// The stubs' AdSize picks 50 dp for screens from 401 to 720 dp high, and 50 dp × density 1
		// gives 50 pixels.
		assertEquals(50, BubblesActivity.getBannerHeight()); // 470 dp high, mdpi

		BubblesActivity.hideAdPopup();
		idle();
		// Once hidden, the banner must be both detached from the window and invisible.
		assertFalse(activity.adView.isAttachedToWindow());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void interstitialShowsOnlyOnceLoaded() {
		// Nothing has been loaded yet, so the show call must not reach the interstitial, whose log
		// would otherwise contain show.
		BubblesActivity.showFullScreenAdPopup();
		assertFalse(log("InterstitialAd").contains("show"));

		// The stubs' loadAd marks the ad loaded at once and calls onAdLoaded, so the next show is
		// expected to go through.
		BubblesActivity.loadFullScreenAdPopup();
		BubblesActivity.showFullScreenAdPopup();
		assertEquals("load interstitial-ad-unit\nshow interstitial-ad-unit\n", log("InterstitialAd"));
	}

	@Test
	public void removeAdsDropsBannerAndInterstitial() {
		BubblesActivity.showAdPopup();
		idle();
		// After removeAds, even an explicit load and show leave the InterstitialAd log empty, and
		// the banner shown before is taken down.
		BubblesActivity.removeAds();
		BubblesActivity.loadFullScreenAdPopup();
		BubblesActivity.showFullScreenAdPopup();
		idle();
		assertFalse(activity.adView.isAttachedToWindow());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertEquals("", log("InterstitialAd"));
	}

	@Test
	public void moreGamesLoadsAndShows() {
		// One call both loads and shows its own ad unit, in that order.
		BubblesActivity.moreGamesClicked();
		assertEquals("load more-games-ad-unit\nshow more-games-ad-unit\n", log("InterstitialAd"));
	}

	@Test
	public void rateUsOpensTheMarketPage() {
		BubblesActivity.rateUsClicked();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("market://details?id=gallatia.arcade", started.intent.getDataString());
		assertTrue(log("Tracker").contains("action=Rate us clicked"));
	}

	@Test
	public void buyIsUnpaidUntilPaidOrOwned() {
		BubblesActivity.Buy();
		assertTrue(log("Tracker").contains("label=Purchase failed"));
		assertFalse(BubblesActivity.CheckPremium());
		try {
			IabHelper.setPurchaseResponse(7);
			BubblesActivity.Buy();
			assertTrue(log("Tracker").contains("label=Purchase success allready owned"));
			assertTrue(BubblesActivity.CheckPremium());
			IabHelper.setPurchaseResponse(0);
			BubblesActivity.Buy();
			// The comma pins the label to exactly Purchase success. The earlier owned label also
			// starts with those words, but the hit map prints a comma right after each value.
			assertTrue(log("Tracker").contains("label=Purchase success,"));
		} finally {
			// The purchase response is a static field, so it is restored to 1 here to keep later
			// tests in the same JVM unpaid.
			IabHelper.setPurchaseResponse(1);
		}
	}

	@Test
	public void analyticsSendsEventsAndScreens() {
		// The three-argument call sends value=1, as the first assertion shows. Keys print sorted
		// because the stubs' Tracker copies each hit into a TreeMap.
		BubblesActivity.SendTracker("Game", "Level", "won");
		BubblesActivity.SendTracker("Game", "Score", "best", 42);
		BubblesActivity.SendTrackerScreen("Menu");
		String hits = log("Tracker");
		assertTrue(hits.contains("{action=Level, category=Game, label=won, type=event, value=1}"));
		assertTrue(hits.contains("{action=Score, category=Game, label=best, type=event, value=42}"));
		assertTrue(hits.contains("{screen=Menu, type=screenview}"));
	}

	@Test
	public void dpadKeysGoToTheEngine() {
		// KEYCODE_A is passed on unconsumed both before and after a D-pad key, while DPAD_LEFT is
		// consumed.
		KeyEvent other = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, other));
		KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, other));

		// isDpadDevice is checked on the events' sources: the D-pad source passes and the
		// touchscreen source does not.
		left.setSource(InputDevice.SOURCE_DPAD);
		other.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		assertTrue(BubblesActivity.isDpadDevice(left));
		assertFalse(BubblesActivity.isDpadDevice(other));
	}

	@Test
	public void internetNeedsAConnectedNetwork() {
		// Robolectric's default active network is connected, so the first check passes. A
		// disconnected Wi-Fi network and then no active network at all must both fail.
		assertTrue(BubblesActivity.HasInternetConnection());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(BubblesActivity.HasInternetConnection());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(BubblesActivity.HasInternetConnection());
	}

	@Test
	public void crossPromotionCallbacksAreTracked() {
		// Each callback is expected to send an event with category cp, the promotion name as
		// action and the callback's name as label.
		PromotionalAd ad = new PromotionalAd();
		ad.promoName = "Jewels";
		activity.adShown(ad);
		activity.adClicked(ad);
		activity.buttonViewed(ad);
		activity.buttonClicked(ad);
		String hits = log("Tracker");
		for (String label : new String[] { "adShown", "adClicked", "buttonViewed", "buttonClicked" })
			assertTrue(hits.contains("{action=Jewels, category=cp, label=" + label));
	}
}
