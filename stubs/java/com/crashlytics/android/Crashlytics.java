/* Stand-in for the Crashlytics crash reporter kit: it reports nothing. */
package com.crashlytics.android;

public class Crashlytics {
}
