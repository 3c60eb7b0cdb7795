// Stand-in for Google Mobile Ads' AdRequest (no ad service can be reached here): nothing to ask for.
package com.google.android.gms.ads;

/** What a load asks for; made with {@link Builder}. The stand-in serves every request alike. */
public final class AdRequest {
	/** The id that marks the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest () {
	}

	/** Builds an {@link AdRequest}. */
	public static final class Builder {
		/**
		 * Ignores the id, unlike the SDK.
		 */
		public Builder addTestDevice (String id) {
			return this;
		}

		public AdRequest build () {
			return new AdRequest();
		}
	}
}
