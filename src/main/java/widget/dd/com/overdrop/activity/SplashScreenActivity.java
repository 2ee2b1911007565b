/*
 * Shows the splash screen while the license is checked, then opens MainActivity. The answer
 * reaches navigateToMain either through the listener or through the boolean callback passed to
 * checkLicense. navigateToMain stores the free flag, then after a one-second delay starts
 * MainActivity and finishes this screen. Views are looked up through a lazily built findCachedView
 * memo.
 */
package widget.dd.com.overdrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.HashMap;

import widget.overdrop.ResourceIds;
import widget.dd.com.overdrop.alarm.LicenseChecker;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;

public final class SplashScreenActivity extends ThemedActivity {
    LinearLayout backgroundLayout;
    TextView overdropText;
    ImageView iconApp;

    private final LicenseChecker.LicenseStatusListener listener = new LicenseChecker.LicenseStatusListener() {
        @Override
        public void onLicensed() {
            navigateToMain(true);
        }

        @Override
        public void onUnlicensed() {
            navigateToMain(false);
        }
    };

    /**
     * Colours the background and the title text from the app theme; a view that is not found is
     * skipped.
     */
    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        super.setOnThemeSelectedListener(theme);
        LinearLayout background = (LinearLayout) findCachedView(ResourceIds.Id.background_layout);
        if (background != null)
            background.setBackgroundResource(theme.getBackgroundColor());

        TextView overdropText = (TextView) findCachedView(ResourceIds.Id.overdrop_text);
        if (overdropText != null)
            overdropText.setTextColor(ContextCompat.getColor(this, theme.getSplashTextColor()));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        LicenseChecker.checkLicense(this, listener, valid -> proceedToMain(this, valid));
        ImageView appIcon = (ImageView) findCachedView(ResourceIds.Id.icon_app);
        // Reads the free flag as it stands when this line runs; navigateToMain changes that flag
        // later, when the license answer comes in.
        if (appIcon != null)
            appIcon.setImageResource(AppConfig.isFreeVersion() ? R.drawable.splash_icon_free : R.drawable.splash_icon_pro);
    }

    public static void proceedToMain(SplashScreenActivity activity, boolean hasLicense) {
        activity.navigateToMain(hasLicense);
    }

    /**
     * isLicensed false means the free version. The new Handler posts to the looper of the calling
     * thread. Calling finish after startActivity removes the splash from the back stack.
     */
    private void navigateToMain(final boolean isLicensed) {
        AppConfig.setFreeVersion(!isLicensed);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                SplashScreenActivity.this.startActivity(intent);
                SplashScreenActivity.this.finish();
            }
        }, 1000L);
    }

    private HashMap viewCache;

    /**
     * Caches findViewById results by id; a miss is stored as null, so the next call looks that id
     * up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
