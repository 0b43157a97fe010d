/* Stand-in for the Tune attribution SDK: it measures nothing. */
package com.tune;

import android.app.Activity;

public class Tune {
	private static final Tune instance = new Tune();

	public static Tune getInstance() {
		return instance;
	}

	public void setReferralSources(Activity activity) {
	}

	public void measureSession() {
	}
}
