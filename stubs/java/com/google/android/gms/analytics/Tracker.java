/* Stand-in for the Google Analytics tracker: logs each hit it sends, with its screen name. */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

import android.util.Log;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(params);
		if (screenName != null)
			hit.put("screen", screenName);
		Log.i("Tracker", trackingId + " " + hit);
	}
}
