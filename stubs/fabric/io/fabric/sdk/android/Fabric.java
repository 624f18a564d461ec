package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK, which no registry serves: SplashScreen starts its kits here, and
 * this stand-in starts none and sends no report anywhere.
 */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
