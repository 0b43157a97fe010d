/*
 * Holds one analytics tracker for each TrackerName for the whole process. Each tracker is made
 * lazily on its first request from the ga_trackingId string and is reused after that.
 */
package gallatia.arcade;

import java.util.HashMap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BubblesApplication extends Application {

	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking at once cannot both create a tracker for the same
	 * name.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTrackers.put(trackerId, analytics.newTracker(getString(R.string.ga_trackingId)));
		}
		return mTrackers.get(trackerId);
	}
}
