/* Stand-in for a Google Play services API key: names the API a client asks for. */
package com.google.android.gms.common.api;

public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}
}
