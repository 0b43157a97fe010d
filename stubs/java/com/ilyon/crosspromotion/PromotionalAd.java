/* Stand-in for a promotion of the cross-promotion SDK. */
package com.ilyon.crosspromotion;

public class PromotionalAd {
	public String promoName;
}
