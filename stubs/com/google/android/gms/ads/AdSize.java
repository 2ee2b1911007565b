// Stand-in for the AdMob banner sizes (an ad service, not served here).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
