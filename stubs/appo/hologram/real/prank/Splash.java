/*
 * Stand-in for the ad service's interstitials, which are not rebuilt here: the ad counter and the
 * opening interstitial show no ads.
 */
package appo.hologram.real.prank;

import android.app.Activity;

public class Splash {

	public void Adcounter(Activity activity) {
	}

	public void ShowInterstitalBegining(Activity activity) {
	}
}
