// A plain stand-in for Google Mobile Ads' AdSize: a banner of the width asked for and a fixed 50 dip height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int widthDip;
    private final int heightDip;

    private AdSize(int widthDip, int heightDip) {
        this.widthDip = widthDip;
        this.heightDip = heightDip;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDip) {
        return new AdSize(widthDip, 50);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(widthDip * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDip * context.getResources().getDisplayMetrics().density);
    }
}
