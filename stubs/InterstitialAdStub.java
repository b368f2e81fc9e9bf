/*
 * Stands in for the ad network's SDK, whose full-screen (interstitial) ad Run shows when a level
 * is left for the menu (Run.need_charboost). That SDK is served by no registry reachable here, so
 * this shows nothing and only counts the requests.
 */
package stubs;

import android.content.Context;

public class InterstitialAdStub {

	// how many interstitials were asked for
	public static int shown = 0;

	public static synchronized void show(Context context) {
		shown++;
	}
}
