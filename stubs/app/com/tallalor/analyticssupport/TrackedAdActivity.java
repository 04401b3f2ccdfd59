/*
 * Stand-in for the maker's ads and analytics library, which no registry serves: Main's superclass.
 * It shows no ad and sends nothing; events go to the log.
 */
package com.tallalor.analyticssupport;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class TrackedAdActivity extends Activity {
    private static String TAG = "tun_d: TrackedAdActivity";

    // Finds the ad's view and leaves it as the layout has it.
    public void loadAdView(int adViewId) {
        View adView = findViewById(adViewId);
        Log.d(TAG, "loadAdView: " + adView + " - no ad is loaded");
    }

    public void trackEvent(String action, String label) {
        Log.i(TAG, "trackEvent: " + action + " - " + label);
    }
}
