/* Stand-in for the cross-promotion SDK: it shows no promotions, so its delegate is never called. */
package com.ilyon.crosspromotion;

import android.app.Activity;

public class CrossPromotion {
	private static CrossPromotion instance;

	public static void initCrossPromotion(Activity activity) {
		instance = new CrossPromotion();
	}

	public static CrossPromotion getInstance() {
		return instance;
	}

	public void setDelegate(CrossPromotionTracker delegate) {
	}

	public static void nativeOpened() {
	}
}
