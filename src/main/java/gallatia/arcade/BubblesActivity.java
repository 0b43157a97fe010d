/*
 * Hosts a native game and links it to Android services: it loads the native library, shows banner
 * and interstitial ads, runs the no-ads purchase, opens Play Games leaderboards and achievements,
 * sends analytics events and turns D-pad keys into game input. The static entry points forward to
 * the one instance held in _activity, and most of them post their work to the UI thread. Results
 * go back to native code through callBackAdFinished, callBackPurchaseSuccess and keyPressed. A
 * leaderboard or achievements request made while Play Games is disconnected sets a flag and starts
 * a connection, and onConnected replays it.
 */
package gallatia.arcade;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.CrossPromotionTracker;
import com.ilyon.crosspromotion.PromotionalAd;
import com.tune.Tune;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Purchase;

import io.fabric.sdk.android.Fabric;

public class BubblesActivity extends NativeActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		CrossPromotionTracker{
	static {
		// Runs when the class is initialised, so the native methods declared below are bound
		// before any of them is called; if the library cannot be found, class initialisation fails
		// with UnsatisfiedLinkError.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Set in onCreate, and every static entry point goes through it, so calling one before
	 * onCreate throws NullPointerException.
	 */
	public static BubblesActivity _activity = null;
	/**
	 * Created in onCreate and shared by score submission, achievement publishing and onConnected.
	 */
	private static GameProgress progress = null;
	boolean adsinited = false;
	private static IabHelper mHelper;
	/**
	 * Set to true only by CallBackPurchaseSuccess and read by CheckPremium; it is static and is
	 * not written to storage here, so it lasts only as long as the process.
	 */
	private static boolean mIsPremium = false;
	/**
	 * Passed to launchPurchaseFlow so that IabHelper.handleActivityResult can pick out the
	 * matching result in onActivityResult.
	 */
	private static final int RC_REQUEST = 10001; // Request code for purchase

	/**
	 * The purchase listener reports success only for this SKU; a successful purchase of any other
	 * SKU triggers no callback.
	 */
	private static final String SKU_NAME = "noads";
	private static final String M_RATE_LINK = "market://details?id=gallatia.arcade";

	/**
	 * Created in onCreate and made visible only by _showAdPopup, which also sends its first load
	 * request.
	 */
	protected AdView adView;
	/**
	 * Set to null by _removeAds; every later use checks for null, so after removal full-screen
	 * requests only report completion.
	 */
	private InterstitialAd interstitial;
	/**
	 * True from onAdOpened until close or load failure, so a more-games ad that loads late is not
	 * shown over one already open.
	 */
	private boolean isMoreGamesOpened;

	// direction
	static final int CENTER = 0;
	/**
	 * These direction codes are passed to native keyPressed; getDirectionPressed uses -1 for any
	 * key that is not a D-pad key.
	 */
	static final int RIGHT = 1;
	static final int LEFT = 2;
	static final int UP = 3;
	static final int DOWN = 4;

	/**
	 * These three are built together on the first _showAdPopup; a non-null popUp means the banner
	 * is already attached and its load has been requested.
	 */
	private PopupWindow popUp;
	private LinearLayout layout;
	private LinearLayout mainLayout;

	public GoogleApiClient mGoogleApiClient;
	/**
	 * Blocks a second resolution attempt while one started by onConnectionFailed is pending;
	 * request code 12321 in onActivityResult clears it.
	 */
	private boolean mResolvingError = false;
	/**
	 * This flag and the next record a request made while disconnected, so onConnected can replay
	 * it; onStart clears both.
	 */
	private boolean mShowLeaderBoard = false;
	private boolean mShowAchievements = false;
	
	public Facebook facebook;
	public static CallbackManager callbackManager;
	public static Uri target;
	
	/**
	 * Overwritten on every call to getDirectionPressed, so it holds only the most recent key's
	 * direction.
	 */
	int directionPressed = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout mainView = new LinearLayout(this);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(mainView, para);
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		BubblesActivity._activity = this;
		progress = new GameProgress();
		BubblesApplication application = (BubblesApplication) getApplication();
		// Creates the analytics tracker early; SendTracker fetches it again from the application
		// each time it sends.
		application.getTracker(BubblesApplication.TrackerName.APP_TRACKER); // Get Google Analytics tracker

		// onCreate runs on the UI thread, so runOnUiThread runs this block at once, and both ad
		// objects exist before onCreate returns.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView = new AdView(_activity);
				adView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

				// interstitial ad
				interstitial = new InterstitialAd(_activity);
				interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
			}
		});
		
		String base64EncodedPublicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";
		mHelper = new IabHelper(_activity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		// Setup finishes asynchronously, so Buy and onActivityResult check isSetupDone before they
		// use the helper.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				}
			}
		});

		// The SDK is initialised before the CallbackManager is created; onActivityResult passes
		// every result to that manager.
		FacebookSdk.sdkInitialize(_activity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		BubblesActivity._activity.facebook = new Facebook();

		// google game services
		mGoogleApiClient = new GoogleApiClient.Builder(_activity)
				.addConnectionCallbacks(_activity)
				.addOnConnectionFailedListener(_activity).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		
		// Landscape is chosen only when the device is both in landscape and in television UI mode;
		// a phone held sideways still gets portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& ((UiModeManager) getSystemService(UI_MODE_SERVICE))
						.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		}
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	_activity.setSystemUiVisibilityMode();
		}
		// Registers this activity as the delegate, so cross-promotion events reach the tracker
		// methods at the end of the class. nativeOpened is also called before each ad,
		// leaderboard, achievements or purchase screen this class opens.
		CrossPromotion.initCrossPromotion(_activity);
		CrossPromotion.getInstance().setDelegate(this);
		
		CrossPromotion.nativeOpened();
		_activity.isMoreGamesOpened = false;
	}
	
	/**
	 * Returns true only when the payload equals the string that Buy passes to launchPurchaseFlow.
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return (payload.equals("DEVELOPER_PAYLOAD_PLACEHOLDER"));
	}

	/**
	 * Each branch logs an analytics event before it notifies native code. Response 7 counts as a
	 * success, other failures and payload mismatches count as failures, and only a successful
	 * purchase of SKU_NAME counts as a success.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				// 7: item already owned
				if(result.getResponse() == 7){
					SendTracker("Purchase", "NoAd", "Purchase success allready owned");
					BubblesActivity._activity.CallBackPurchaseSuccess();
				}
				else
				{
					SendTracker("Purchase", "NoAd", "Purchase failed" + result.getMessage());
					BubblesActivity._activity.CallBackPurchaseFailed();
				}
				return;
			}else if (!verifyDeveloperPayload(purchase)) {
				SendTracker("Purchase", "NoAd", "Purchase canceled" + result.getMessage());
				BubblesActivity._activity.CallBackPurchaseFailed();
				return;
			}else if (purchase.getSku().equals(SKU_NAME)) {
				 SendTracker("Purchase", "NoAd", "Purchase success");
				 BubblesActivity._activity.CallBackPurchaseSuccess();
			}
		}
	};

	/**
	 * The result of connect arrives later through onConnected or onConnectionFailed; clearing the
	 * flags first stops a request from an earlier session being replayed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		_activity.mShowLeaderBoard = false;
		_activity.mShowAchievements = false;
		_activity.mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Pairs with the connect in onStart, so the client is connected only while the activity is
		// started.
		_activity.mGoogleApiClient.disconnect();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// The banner's own pause and resume follow the activity's lifecycle.
		if (adView != null)
			adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	// Applies immersive mode again and registers the listener that keeps it applied; the
	    	// setter replaces any earlier listener, so repeated resumes do not add more.
	    	_activity.setupMainWindowDisplayMode();
		}
		
		// Referral sources are set before the session is measured, on every resume.
		Tune.getInstance().setReferralSources(_activity);
		Tune.getInstance().measureSession();
	}

	public static void removeAds() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				_activity._removeAds();
			}
		});
	}

	/**
	 * Dismisses the popup, drops the interstitial so full-screen requests answer at once, and
	 * hides the banner. The popup and banner objects are kept.
	 */
	public void _removeAds() {
		if(_activity.popUp!= null){
			_activity.popUp.dismiss();
		}
		if(_activity.interstitial != null)
			_activity.interstitial = null;
		if (_activity.adView != null) {
			_activity.adView.setEnabled(false);
			_activity.adView.setVisibility(View.INVISIBLE);
		}
	}

	public static void showAdPopup() {
		_activity._showAdPopup();
	}

	public static void submitScore(int score) {
		_activity._submitScore(score);
	}

	/**
	 * Posts to the UI thread and passes the current client to GameProgress; the connection state
	 * is not checked here.
	 */
	public void _submitScore(final int score) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				progress.SubmitScore(_activity.mGoogleApiClient, score);
			}
		});
	}

	public static void submitScoreForAchieve(int type) {
		_activity._submitScoreForAchieve(type);
	}

	/**
	 * The argument is a level milestone, not a score: 5, 20, 40, 60, 80 and 100 each map to one
	 * achievement id, and any other value, for example 7, publishes nothing.
	 */
	public void _submitScoreForAchieve(final int score){
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (score == 5)
					progress.PublishAchievement(
							_activity.mGoogleApiClient,
							getResources().getString(
									R.string.achievement_win_level_5));
				else if (score == 20)
					progress.PublishAchievement(
							_activity.mGoogleApiClient,
							getResources().getString(
									R.string.achievement_win_level_20));
				else if (score == 40)
					progress.PublishAchievement(
							_activity.mGoogleApiClient,
							getResources().getString(
									R.string.achievement_win_level_40));
				else if (score == 60)
					progress.PublishAchievement(
							_activity.mGoogleApiClient,
							getResources().getString(
									R.string.achievement_win_level_60));
				else if (score == 80)
					progress.PublishAchievement(
							_activity.mGoogleApiClient,
							getResources().getString(
									R.string.achievement_win_level_80));
				else if (score == 100)
					progress.PublishAchievement(
							_activity.mGoogleApiClient,
							getResources().getString(
									R.string.achievement_win_level_100));
			}
		});
	}

	public static void showLeaderBoard() {
		_activity._showLeaderBoard();
	}

	/**
	 * When connected it opens the leaderboard with request code 1. Otherwise it sets the flag and
	 * connects, and onConnected calls this method again.
	 */
	public void _showLeaderBoard() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (_activity.mGoogleApiClient != null
						&& _activity.mGoogleApiClient.isConnected()) {
					
					CrossPromotion.nativeOpened();
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(
									mGoogleApiClient,
									getResources().getString(
											R.string.leaderboard_high_scores)),
							1);
				} else {
					_activity.mShowLeaderBoard = true;
					_activity.mGoogleApiClient.connect();
				}
			}
		});
	}

	public static void showAchievements() {
		_activity._showAchievements();
	}

	/**
	 * Same deferred pattern as _showLeaderBoard, using request code 100 and the mShowAchievements
	 * flag.
	 */
	public void _showAchievements() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (_activity.mGoogleApiClient != null
						&& _activity.mGoogleApiClient.isConnected()) {
					CrossPromotion.nativeOpened();
					startActivityForResult(
							Games.Achievements
									.getAchievementsIntent(mGoogleApiClient),
							100);
				} else {
					_activity.mShowAchievements = true;
					_activity.mGoogleApiClient.connect();
				}
			}
		});
	}

	public static void showFullScreenAdPopup() {
		_activity._showFullScreenAdPopup();
	}

	/**
	 * Native code gets callBackAdFinished either at once, when no interstitial is loaded, or when
	 * the shown ad closes or reports a load failure. It always gets a completion signal.
	 */
	public void _showFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (_activity.interstitial != null
						&& _activity.interstitial.isLoaded()) {
					_activity.interstitial
							.setAdListener(new AdListener() {
								@Override
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									callBackAdFinished();
								}
				
								@Override
								public void onAdClosed() {
									super.onAdClosed();
									callBackAdFinished();
								}
							});
					CrossPromotion.nativeOpened();
					_activity.interstitial.show();
				} else {
					callBackAdFinished();
				}
			}
		});
	}

	/**
	 * The first call builds the popup, attaches the banner, swaps in an empty content layout as
	 * the popup's anchor and requests one ad. Later calls only make the banner visible again and
	 * reposition the popup.
	 */
	public void _showAdPopup() {
		if (adView == null)
			return;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (popUp == null) {
					popUp = new PopupWindow(_activity);
					popUp.setWidth(320);
					popUp.setHeight(50);
					// The window layout mode overrides the 320 by 50 size set above, so the popup
					// spans the full width and fits the banner's height.
					popUp.setWindowLayoutMode(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					popUp.setClippingEnabled(false);

					layout = new LinearLayout(_activity);
					mainLayout = new LinearLayout(_activity);
					Rect r = new Rect();
					popUp.getBackground().getPadding(r);
					// Negates the background's padding so the banner sits flush; for example, a
					// left padding of 4 becomes -4 here.
					layout.setPadding(-r.left, -r.top, -r.right, -r.bottom);
					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.addView(adView, params);
					popUp.setContentView(layout);
					_activity.setContentView(mainLayout, params);
					AdRequest adRequest = new AdRequest.Builder().build();
					_activity.adView.loadAd(adRequest);
				}
				adView.setEnabled(true);
				adView.setVisibility(View.VISIBLE);
				showPopupProgress(false);
			}
		});
	}

	public static void hideAdPopup() {
		_activity._hideAdPopup();
	}

	/**
	 * Keeps the popup and the loaded banner, so the next _showAdPopup skips both rebuilding and
	 * reloading.
	 */
	public void _hideAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					adView.setEnabled(false);
					adView.setVisibility(View.INVISIBLE);
				}
				if (popUp != null)
					popUp.dismiss();
			}
		});
	}

	public void _showAd() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null) {
					adView.setEnabled(true);
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Uses a Handler on the calling thread's looper; here that is the UI thread, because
	 * _showAdPopup calls this from a posted runnable. It reposts itself until the window is no
	 * longer GONE, then sets y to decor height minus banner height; for example, 1920 minus 150
	 * gives 1770.
	 */
	public void showPopupProgress(final boolean isOnTop) {
		Handler h = new Handler();
		h.post(new Runnable() {
			public void run() {
				// Retry until the window is visible
				if (BubblesActivity.this.getWindow().getDecorView().getWindowVisibility() == View.GONE) {
					showPopupProgress(isOnTop);
				} else {
					popUp.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0,
							BubblesActivity.this.getWindow().getDecorView().getHeight()
									- AdSize.SMART_BANNER
											.getHeightInPixels(_activity));
					popUp.update();
				}
			}
		});

	}

	public static void loadFullScreenAdPopup() {
		_activity._loadFullScreenAdPopup();
	}

	/**
	 * Sends a load request only when an interstitial exists and is not already loaded;
	 * _showFullScreenAdPopup then shows whatever has loaded.
	 */
	public void _loadFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_activity.interstitial != null
						&& !_activity.interstitial.isLoaded()) {
					AdRequest adRequest = new AdRequest.Builder().build();
					_activity.interstitial.loadAd(adRequest);
				}
			}
		});

	}
	
	public static void moreGamesClicked(){
		_activity._moreGamesClicked();
	}
	
	/**
	 * Each click creates a new interstitial for the more-games unit and shows it as soon as it
	 * loads, unless another more-games ad is already open.
	 */
	public void _moreGamesClicked(){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final InterstitialAd moreGames = new InterstitialAd(_activity);
				moreGames.setAdUnitId(getResources().getString(R.string.more_games_ad_unit_id));
				moreGames.setAdListener(new AdListener() {
					@Override
					public void onAdOpened() {
						super.onAdOpened();
						_activity.isMoreGamesOpened = true;
					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						_activity.isMoreGamesOpened = false;
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						_activity.isMoreGamesOpened = false;
					}

					@Override
					public void onAdLoaded() {
						_activity.runOnUiThread(new Runnable() {
							public void run() {
								if (moreGames != null && moreGames.isLoaded()&& !_activity.isMoreGamesOpened) {
									CrossPromotion.nativeOpened();
									moreGames.show();
								}
							}
						});
					}
					
					

				});
				AdRequest adRequest = new AdRequest.Builder().build();
				moreGames.loadAd(adRequest);
			}
		});
	}
	
	public static void rateUsClicked(){
		_activity._rateUsClicked();
	}
	
	/**
	 * Called directly, not on the UI thread; it returns the smart-banner height in pixels for this
	 * device, the same value showPopupProgress subtracts.
	 */
	public static int getBannerHeight(){
		return _activity._getBannerHeight();
	}
	
	public int _getBannerHeight(){
		return AdSize.SMART_BANNER.getHeightInPixels(_activity);
	}
	
	/**
	 * Opens the store page through the market: scheme with request code 100, which the
	 * achievements screen also uses, then logs the click.
	 */
	public void _rateUsClicked(){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(M_RATE_LINK));
				startActivityForResult(i, 100);
				SendTracker("Buttons", "Rate us clicked", "Clicked");
			}
		});
	}
	
	/**
	 * The banner is destroyed before super.onDestroy. The static helper is disposed and set to
	 * null, so later Buy and onActivityResult calls return early.
	 */
	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	/**
	 * Returns silently until IabHelper setup is done. If launchPurchaseFlow throws
	 * IllegalStateException, the user sees a retry toast and flagEndAsync clears the helper's
	 * async state so a later attempt can start.
	 */
	public static void Buy() {

		_activity.runOnUiThread(new Runnable() {
			public void run() {
				String payload = "DEVELOPER_PAYLOAD_PLACEHOLDER";
				if (mHelper == null || !mHelper.isSetupDone())
					return;
				try {
					SendTracker("Purchase", "NoAd", "No ads clicked");
					CrossPromotion.nativeOpened();
					mHelper.launchPurchaseFlow(_activity, SKU_NAME,
													RC_REQUEST,
													mPurchaseFinishedListener, payload);
				} catch (IllegalStateException e) {
					Toast.makeText(_activity,
							"Please retry in a few seconds.",
							Toast.LENGTH_SHORT).show();
					mHelper.flagEndAsync();
				}
			}
		});
	}

	/**
	 * Implemented in the library loaded above; called on the UI thread to tell the game a
	 * full-screen ad step is over.
	 */
	public static native void callBackAdFinished();

	/**
	 * The argument is a status code: CallBackPurchaseSuccess passes 3 and CallBackPurchaseFailed
	 * passes 1.
	 */
	public static native void callBackPurchaseSuccess(int nDiamon);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (resultCode == RC_REQUEST) {
			mGoogleApiClient.disconnect();
		}
		// 12321 is the request code onConnectionFailed uses for resolution. The code reconnects
		// only when the user resolved the problem and no connection is already open or under way.
		if (requestCode == 12321) {
			_activity.mResolvingError = false;
			if (resultCode == RESULT_OK
					&& !mGoogleApiClient.isConnecting()
					&& !mGoogleApiClient.isConnected()) {
				mGoogleApiClient.connect();
			}
		}
		// Every result goes to the Facebook manager first; super receives only results that a
		// ready IabHelper declines to handle.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		if (mHelper == null || !mHelper.isSetupDone()
				|| mHelper.handleActivityResult(requestCode, resultCode, data)) {
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	/**
	 * length is the repeat count plus one, so the first press sends 1 and a held key sends 2, 3
	 * and so on.
	 */
	public static native void keyPressed(int direction, int length);

	/**
	 * Marks the user as premium before notifying native code on the UI thread.
	 */
	void CallBackPurchaseSuccess() {
		mIsPremium = true;
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				BubblesActivity.callBackPurchaseSuccess(3);
			}
		});
	}

	void CallBackPurchaseFailed() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				BubblesActivity.callBackPurchaseSuccess(1);
			}
		});
	}

	/**
	 * Sends an event with a fixed value of 1; the overload below lets the caller pick the value.
	 */
	public static void SendTracker(String category, String text, String label) {
		Tracker t = ((BubblesApplication) _activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(text).setLabel(label).setValue(1).build());
	}

	public static void SendTracker(String category, String text, String label,int val) {
		Tracker t = ((BubblesApplication) _activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(text).setLabel(label).setValue(val).build());
	}

	/**
	 * setScreenName stays on the tracker, so later event hits also carry this screen name.
	 */
	public static void SendTrackerScreen(String screen_name) {
		Tracker t = ((BubblesApplication) _activity.getApplication()).getTracker(BubblesApplication.TrackerName.APP_TRACKER);
		t.setScreenName(screen_name);
		t.send(new HitBuilders.AppViewBuilder().build());
	}


	/**
	 * Acts only when a leaderboard or achievements request is pending and no resolution is under
	 * way, so a failure from the automatic connect in onStart shows nothing. If the failure has a
	 * resolution, it starts that with request 12321; otherwise it shows the Play Services error
	 * dialog.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!_activity.mResolvingError) {
			if (_activity.mShowLeaderBoard || _activity.mShowAchievements) {
				if (result.hasResolution()) {
					try {
						_activity.mResolvingError = true;
						result.startResolutionForResult(this, 12321);
					} catch (IntentSender.SendIntentException e) {
					}
				} else {
					_activity.mResolvingError = true;
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, 0).show();
				}
			}
		}		
	}

	/**
	 * Saves progress on every connection, then replays any deferred request. The replayed call
	 * posts a runnable that finds the client connected and opens the screen.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		progress.Save(_activity.mGoogleApiClient);
		if (_activity.mShowLeaderBoard) {
			_showLeaderBoard();
			_activity.mShowLeaderBoard = false;
		}
		if (_activity.mShowAchievements) {
			_showAchievements();
			_activity.mShowAchievements = false;
		}
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}
	
	/**
	 * Maps the five D-pad key codes to the direction constants; every other key gives -1.
	 */
	@SuppressLint("NewApi")
	public int getDirectionPressed(KeyEvent event) {
		if (event instanceof KeyEvent) {
			// Dpad left
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				directionPressed = LEFT;
			// Dpad right
			} else 
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				directionPressed = RIGHT;
				// Dpad up
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				directionPressed = UP;
				// Dpad down
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				directionPressed = DOWN;
				// Dpad center
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				directionPressed = CENTER;
			} else {
				directionPressed = -1;
			}
		}
		return directionPressed;
	}
	
	/**
	 * Returns true only when all of SOURCE_DPAD's bits are present in the event's source.
	 */
	public static boolean isDpadDevice(InputEvent event) {
        return ((event.getSource() & InputDevice.SOURCE_DPAD)
                == InputDevice.SOURCE_DPAD);
    }
	
	/**
	 * D-pad keys go to native code and are consumed by returning true; any key that maps to -1
	 * falls through to the default handling.
	 */
	@Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		final int direction = getDirectionPressed(pEvent);
    	if(direction != -1
    			&& pEvent.getKeyCode()!= KeyEvent.KEYCODE_BACK
    			&& pEvent.getKeyCode()!= KeyEvent.KEYCODE_MENU
    			&& pEvent.getKeyCode()!= KeyEvent.KEYCODE_VOLUME_UP
    			&& pEvent.getKeyCode()!= KeyEvent.KEYCODE_VOLUME_DOWN
    			&& pEvent.getKeyCode()!= KeyEvent.KEYCODE_HOME
    			&& pEvent.getKeyCode()!= KeyEvent.KEYCODE_SETTINGS){
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					keyPressed(direction,pEvent.getRepeatCount()+1);
				}
			});
    		return true;
    	}
    	return super.onKeyDown(pKeyCode, pEvent);
    }

	/**
	 * Returns true only when there is an active network that is both connected and available; no
	 * active network returns false.
	 */
	public static boolean HasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) _activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNw = cm.getActiveNetworkInfo();
		if (activeNw != null && activeNw.isConnected()
				&& activeNw.isAvailable()) {
			return true;
		}

		return false;
	}
	public static boolean CheckPremium(){
		return mIsPremium;
	}
	
	/**
	 * Applies the immersive flags again each time the window regains focus.
	 */
	@Override
	   public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {    
	    	_activity.setSystemUiVisibilityMode();
	    }
	}
	
	/**
	 * Applies the flags and applies them again after every system UI visibility change, so bars
	 * that reappear are hidden again.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupMainWindowDisplayMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			View decorView = setSystemUiVisibilityMode();
			decorView.setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						setSystemUiVisibilityMode();
					}
				});
		}
	}

	/**
	 * Combines the immersive, full-screen and hidden-navigation flags and returns the decor view,
	 * so the caller can attach its listener.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private View setSystemUiVisibilityMode() {
		View decorView = _activity.getWindow().getDecorView();
		int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(options);
		return decorView;
	}

	/**
	 * Cross-promotion events are logged under category "cp" with the promo name as the action;
	 * adDissmissed logs nothing.
	 */
	@Override
	public void adClicked(PromotionalAd ad) {
		SendTracker("cp", ad.promoName, "adClicked");
	}

	@Override
	public void adDissmissed() {
		
	}

	@Override
	public void adShown(PromotionalAd ad) {
		SendTracker("cp", ad.promoName, "adShown");
	}

	@Override
	public void buttonClicked(PromotionalAd ad) {
		SendTracker("cp", ad.promoName, "buttonClicked");
	}

	@Override
	public void buttonViewed(PromotionalAd ad) {
		SendTracker("cp", ad.promoName, "buttonViewed");
	}
}
