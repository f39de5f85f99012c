/*
 * Stand-in for the ad engine, an outside ad service that is not rebuilt here. It keeps one shared
 * instance, as the app's screens expect, and shows no ads: every call does nothing.
 */
package appo.real.holo.prank.ads;

import android.content.Context;

public class AdEngManager {

	private static AdEngManager instance;

	public static synchronized AdEngManager getAdInstance(Context context) {
		if (instance == null) {
			instance = new AdEngManager();
		}
		return instance;
	}

	public void startAdEngine() {
	}

	public void stopAdsNow() {
	}

	public void resumeAdEng() {
	}

	public void isBackground(boolean background) {
	}

	public void showAds(boolean show) {
	}
}
