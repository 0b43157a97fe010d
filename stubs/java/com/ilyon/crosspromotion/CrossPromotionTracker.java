/* Stand-in for the cross-promotion SDK's delegate: what it tells of its promotions. */
package com.ilyon.crosspromotion;

public interface CrossPromotionTracker {
	void adClicked(PromotionalAd ad);

	void adDissmissed();

	void adShown(PromotionalAd ad);

	void buttonClicked(PromotionalAd ad);

	void buttonViewed(PromotionalAd ad);
}
