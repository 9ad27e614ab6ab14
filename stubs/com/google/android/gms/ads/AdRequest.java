// Stand-in for Google Mobile Ads' AdRequest (the ad service is not rebuilt here): it carries
// nothing that the stand-in ads use.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		/**
		 * This stub drops the id, while the library's builder keeps it for the request.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
