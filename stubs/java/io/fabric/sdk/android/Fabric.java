/* Stand-in for Fabric, which starts SDK kits such as Crashlytics: it starts nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static void with(Context context, Object... kits) {
	}
}
