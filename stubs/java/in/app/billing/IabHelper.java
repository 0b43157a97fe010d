/*
 * Stand-in for the in-app billing helper; no store is reached. Every purchase
 * answers unpaid (response 1, no purchase) unless a test's own call to
 * setPurchaseResponse sets 0 (paid: a purchase of that sku with its payload)
 * or 7 (already owned).
 */
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static int purchaseResponse = 1;
	private boolean setupDone;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the billing response that the next purchases get. */
	public static void setPurchaseResponse(int response) {
		purchaseResponse = response;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// Answers at once here; the real helper answers later, through handleActivityResult.
		if (purchaseResponse == 0)
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku, extraData));
		else
			listener.onIabPurchaseFinished(new IabResult(purchaseResponse, " (response " + purchaseResponse + ")"), null);
	}

	public void flagEndAsync() {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		setupDone = false;
	}
}
