/*
 * Builds a banner ad view for a container and inserts it at a fixed child position only after the
 * ad has loaded, so a failed load leaves the layout untouched. show passes straight through to
 * addAdView, and every listener callback except the loaded one only logs.
 */
package widget.dd.com.overdrop.alarm;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import widget.dd.com.overdrop.pro.R;

public class AdHelper {
    public static void show(Context context, final ViewGroup group, final int index) {
        addAdView(context, group, index);
    }

    private static void addAdView(Context context, final ViewGroup group, final int index) {
        final AdView adView = new AdView(context);
        // Smart banner sizing with MATCH_PARENT width and WRAP_CONTENT height lets the banner span
        // the container and take the height of the loaded ad.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_id));
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AdRequest.Builder builder = new AdRequest.Builder();
        // The view is still detached here and stays detached until onAdLoaded adds it, so nothing
        // appears if loading fails.
        adView.loadAd(builder.build());
        adView.setAdListener(new AdListener() {

            // Ad loaded: replaces a banner already at this index, then inserts this one
            @Override
            public void onAdLoaded() {
                Log.d("AdHelper", "OnAdLoaded called");
                // getChildAt returns null when index has no child, and null is not an AdView, so
                // the new view is just added.
                View existingView = group.getChildAt(index);
                if (existingView instanceof AdView) {
                    group.removeViewAt(index);
                }
                group.addView(adView, index);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("AdHelper", "OnFailedToLoad(" + errorCode + ") called");
            }

            @Override
            public void onAdOpened() {
                Log.d("AdHelper", "onAdOpened called");
            }

            @Override
            public void onAdClosed() {
                Log.d("AdHelper", "OnAdClosed called");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("AdHelper", "onAdLeftApplication called");
            }
        });
    }

}
