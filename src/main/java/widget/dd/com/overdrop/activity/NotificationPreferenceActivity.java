/*
 * Lays out the notification preview screen and keeps it in step with two themes. The app theme
 * from ThemedActivity is applied to the screen chrome in setOnThemeSelectedListener, and the
 * NotificationTheme from NotificationDatabase is applied to the sample notification. initContent
 * sets the content view, fills preview_wrapper through setLayoutExpanded and only then calls
 * applyNotificationTheme, which reads the wrapper's first child, so that order must hold. Screen
 * views come through findCachedView, while views inside the sample are looked up fresh on each
 * call because setLayoutExpanded replaces them.
 */
package widget.dd.com.overdrop.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import widget.overdrop.ResourceIds;
import org.ui.helpers.ViewColorKt;
import org.ui.helpers.ViewPaddingKt;

import widget.dd.com.overdrop.database.NotificationDatabase;
import widget.dd.com.overdrop.database.WidgetConfigDatabase;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.notification.NotificationTheme;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.IconMapper;
import widget.dd.com.overdrop.util.ProVersionDialog;
import widget.dd.com.overdrop.weather.WeatherCondition;

/**
 * Preview of the weather notification. The selected NotificationTheme is applied to a sample
 * layout inside preview_wrapper. The layout is compact or expanded depending on the hourly
 * forecast preference.
 */
public final class NotificationPreferenceActivity extends ThemedActivity {
    /**
     * Memo of findViewById results keyed by boxed view id, created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Recolours the sample. Every icon gets the clear-sky icon of the theme's icon style, the
     * icons are tinted or untinted, and icon padding is rewritten. The texts take the theme's
     * primary or secondary colour, and the wrapper takes its background.
     */
    public final void applyNotificationTheme(NotificationTheme notificationTheme) {
        FrameLayout previewWrapper = (FrameLayout) this.findCachedView(ResourceIds.Id.preview_wrapper);
        if (previewWrapper != null) {
            int padding = 0;
            // Assumes setLayoutExpanded has already put the sample in as the wrapper's only child;
            // with an empty wrapper this is null.
            View layout = previewWrapper.getChildAt(0);
            // One resource serves all six icons: the preview always shows WeatherCondition.CLEAR
            // in the theme's icon style.
            int iconResource = IconMapper.getIconRes(notificationTheme.getIconType(), WeatherCondition.CLEAR);
            ImageView currentIcon = (ImageView) layout.findViewById(ResourceIds.Id.current_icon);
            // Every lookup inside the sample is null-checked, so an id that the current layout
            // lacks is skipped rather than failing.
            if (currentIcon != null) {
                currentIcon.setImageResource(iconResource);
            }

            ImageView firstIcon = (ImageView) layout.findViewById(ResourceIds.Id.first_icon);
            if (firstIcon != null) {
                firstIcon.setImageResource(iconResource);
            }

            ImageView secondIcon = (ImageView) layout.findViewById(ResourceIds.Id.second_icon);
            if (secondIcon != null) {
                secondIcon.setImageResource(iconResource);
            }

            ImageView thirdIcon = (ImageView) layout.findViewById(ResourceIds.Id.third_icon);
            if (thirdIcon != null) {
                thirdIcon.setImageResource(iconResource);
            }

            ImageView fourthIcon = (ImageView) layout.findViewById(ResourceIds.Id.fourth_icon);
            if (fourthIcon != null) {
                fourthIcon.setImageResource(iconResource);
            }

            ImageView fifthIcon = (ImageView) layout.findViewById(ResourceIds.Id.fifth_icon);
            if (fifthIcon != null) {
                fifthIcon.setImageResource(iconResource);
            }

            int iconTint = notificationTheme.getIconTint();
            // Icon styles whose isTintable is false receive the theme tint as a colour filter; the
            // other branch clears any filter so a tint from an earlier call does not linger.
            if (!notificationTheme.getIconType().isTintable()) {
                ImageView firstIconTint = (ImageView) layout.findViewById(ResourceIds.Id.first_icon);
                if (firstIconTint != null) {
                    firstIconTint.setColorFilter(iconTint);
                }

                ImageView secondIconTint = (ImageView) layout.findViewById(ResourceIds.Id.second_icon);
                if (secondIconTint != null) {
                    secondIconTint.setColorFilter(iconTint);
                }

                ImageView thirdIconTint = (ImageView) layout.findViewById(ResourceIds.Id.third_icon);
                if (thirdIconTint != null) {
                    thirdIconTint.setColorFilter(iconTint);
                }

                ImageView fourthIconTint = (ImageView) layout.findViewById(ResourceIds.Id.fourth_icon);
                if (fourthIconTint != null) {
                    fourthIconTint.setColorFilter(iconTint);
                }

                ImageView fifthIconTint = (ImageView) layout.findViewById(ResourceIds.Id.fifth_icon);
                if (fifthIconTint != null) {
                    fifthIconTint.setColorFilter(iconTint);
                }

                ImageView currentIconTint = (ImageView) layout.findViewById(ResourceIds.Id.current_icon);
                if (currentIconTint != null) {
                    currentIconTint.setColorFilter(iconTint);
                }
                // Only a non-tintable CLIMACONS theme changes the padding, to -25 on every side;
                // every other case keeps 0.
                if (notificationTheme.getIconType() == IconMapper.IconStyle.CLIMACONS) {
                    padding = -25;
                }
            } else {
                ImageView firstIconTint = (ImageView) layout.findViewById(ResourceIds.Id.first_icon);
                if (firstIconTint != null) {
                    firstIconTint.clearColorFilter();
                }

                ImageView secondIconTint = (ImageView) layout.findViewById(ResourceIds.Id.second_icon);
                if (secondIconTint != null) {
                    secondIconTint.clearColorFilter();
                }

                ImageView thirdIconTint = (ImageView) layout.findViewById(ResourceIds.Id.third_icon);
                if (thirdIconTint != null) {
                    thirdIconTint.clearColorFilter();
                }

                ImageView fourthIconTint = (ImageView) layout.findViewById(ResourceIds.Id.fourth_icon);
                if (fourthIconTint != null) {
                    fourthIconTint.clearColorFilter();
                }

                ImageView fifthIconTint = (ImageView) layout.findViewById(ResourceIds.Id.fifth_icon);
                if (fifthIconTint != null) {
                    fifthIconTint.clearColorFilter();
                }

                ImageView currentIconTint = (ImageView) layout.findViewById(ResourceIds.Id.current_icon);
                if (currentIconTint != null) {
                    currentIconTint.clearColorFilter();
                }
            }

            // Padding is written on all six icons every time, including 0, which is what undoes
            // the -25 left by a previous CLIMACONS theme when another style is picked.
            ImageView firstIconPadding = (ImageView) layout.findViewById(ResourceIds.Id.first_icon);
            if (firstIconPadding != null) {
                ViewPaddingKt.setPaddingAll(firstIconPadding, padding);
            }

            ImageView secondIconPadding = (ImageView) layout.findViewById(ResourceIds.Id.second_icon);
            if (secondIconPadding != null) {
                ViewPaddingKt.setPaddingAll(secondIconPadding, padding);
            }

            ImageView thirdIconPadding = (ImageView) layout.findViewById(ResourceIds.Id.third_icon);
            if (thirdIconPadding != null) {
                ViewPaddingKt.setPaddingAll(thirdIconPadding, padding);
            }

            ImageView fourthIconPadding = (ImageView) layout.findViewById(ResourceIds.Id.fourth_icon);
            if (fourthIconPadding != null) {
                ViewPaddingKt.setPaddingAll(fourthIconPadding, padding);
            }

            ImageView fifthIconPadding = (ImageView) layout.findViewById(ResourceIds.Id.fifth_icon);
            if (fifthIconPadding != null) {
                ViewPaddingKt.setPaddingAll(fifthIconPadding, padding);
            }

            ImageView currentIconPadding = (ImageView) layout.findViewById(ResourceIds.Id.current_icon);
            if (currentIconPadding != null) {
                ViewPaddingKt.setPaddingAll(currentIconPadding, padding);
            }

            // The current summary, current temperature and all hourly temperatures and times take
            // the primary colour; only the location line takes the secondary one.
            int primaryTextColor = notificationTheme.getPrimaryTextColor();
            int secondaryTextColor = notificationTheme.getSecondaryTextColor();
            TextView currentSummary = (TextView) layout.findViewById(ResourceIds.Id.current_summary);
            if (currentSummary != null) {
                ViewColorKt.setTextColor(currentSummary, primaryTextColor);
            }

            TextView currentLocation = (TextView) layout.findViewById(ResourceIds.Id.current_location);
            if (currentLocation != null) {
                ViewColorKt.setTextColor(currentLocation, secondaryTextColor);
            }

            TextView currentTemp = (TextView) layout.findViewById(ResourceIds.Id.current_temp);
            if (currentTemp != null) {
                ViewColorKt.setTextColor(currentTemp, primaryTextColor);
            }

            TextView firstTemp = (TextView) layout.findViewById(ResourceIds.Id.first_temp);
            if (firstTemp != null) {
                ViewColorKt.setTextColor(firstTemp, primaryTextColor);
            }

            TextView secondTemp = (TextView) layout.findViewById(ResourceIds.Id.second_temp);
            if (secondTemp != null) {
                ViewColorKt.setTextColor(secondTemp, primaryTextColor);
            }

            TextView thirdTemp = (TextView) layout.findViewById(ResourceIds.Id.third_temp);
            if (thirdTemp != null) {
                ViewColorKt.setTextColor(thirdTemp, primaryTextColor);
            }

            TextView fourthTemp = (TextView) layout.findViewById(ResourceIds.Id.fourth_temp);
            if (fourthTemp != null) {
                ViewColorKt.setTextColor(fourthTemp, primaryTextColor);
            }

            TextView fifthTemp = (TextView) layout.findViewById(ResourceIds.Id.fifth_temp);
            if (fifthTemp != null) {
                ViewColorKt.setTextColor(fifthTemp, primaryTextColor);
            }

            TextView firstTime = (TextView) layout.findViewById(ResourceIds.Id.first_time);
            if (firstTime != null) {
                ViewColorKt.setTextColor(firstTime, primaryTextColor);
            }

            TextView secondTime = (TextView) layout.findViewById(ResourceIds.Id.second_time);
            if (secondTime != null) {
                ViewColorKt.setTextColor(secondTime, primaryTextColor);
            }

            TextView thirdTime = (TextView) layout.findViewById(ResourceIds.Id.third_time);
            if (thirdTime != null) {
                ViewColorKt.setTextColor(thirdTime, primaryTextColor);
            }

            TextView fourthTime = (TextView) layout.findViewById(ResourceIds.Id.fourth_time);
            if (fourthTime != null) {
                ViewColorKt.setTextColor(fourthTime, primaryTextColor);
            }

            TextView fifthTime = (TextView) layout.findViewById(ResourceIds.Id.fifth_time);
            if (fifthTime != null) {
                ViewColorKt.setTextColor(fifthTime, primaryTextColor);
            }

            // The theme background goes on the wrapper rather than on the sample view itself.
            FrameLayout wrapper = (FrameLayout) this.findCachedView(ResourceIds.Id.preview_wrapper);
            if (wrapper != null) {
                ViewColorKt.setBackgroundColor(wrapper, notificationTheme.getBackgroundColor());
            }
        }
        return;
    }

    /**
     * Recolours the screen chrome (background, back arrow, title, separator) for the app theme,
     * turning each colour resource id into a colour through ContextCompat; any view not found is
     * skipped.
     */
    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        super.setOnThemeSelectedListener(theme);
        LinearLayout backgroundLayout = (LinearLayout) this.findCachedView(ResourceIds.Id.background_layout);
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, theme.getBackgroundColor()));
        }

        // The back button is fetched twice, first to swap its arrow drawable and then to tint it;
        // the cache returns the same view both times.
        ImageButton backButtonSelected = (ImageButton) this.findCachedView(ResourceIds.Id.back_button);
        if (backButtonSelected != null) {
            backButtonSelected.setImageResource(theme.getBackArrowIcon());
        }

        ImageButton backButtonIconColor = (ImageButton) this.findCachedView(ResourceIds.Id.back_button);
        if (backButtonIconColor != null) {
            backButtonIconColor.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, theme.getIconColor()));
        }

        TextView notificationTitle = (TextView) this.findCachedView(ResourceIds.Id.notification_title);
        if (notificationTitle != null) {
            notificationTitle.setTextColor(android.support.v4.content.ContextCompat.getColor(this, theme.getPrimaryTextColor()));
        }

        View separator = this.findCachedView(ResourceIds.Id.separator);
        if (separator != null) {
            separator.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, theme.getSeparatorColor()));
        }
        return;
    }

    /**
     * Shows the expanded sample when expanded is true and the compact one otherwise.
     * removeAllViews keeps the wrapper at exactly one child, which applyNotificationTheme reads as
     * index 0. A freshly inflated sample carries no theme colours, so applyNotificationTheme has
     * to be called after this.
     */
    public final void setLayoutExpanded(boolean expanded) {
        int layoutId = expanded ? R.layout.notification_layout_expanded : R.layout.notification_layout;
        // Inflated with no parent, so the XML root's layout_ attributes are not applied; the
        // wrapper gives the view its default layout params when it is added.
        View layout = this.getLayoutInflater().inflate(layoutId, null);
        FrameLayout wrapper = (FrameLayout) this.findCachedView(ResourceIds.Id.preview_wrapper);
        if (wrapper != null) {
            wrapper.removeAllViews();
        }

        FrameLayout wrapperToAddTo = (FrameLayout) this.findCachedView(ResourceIds.Id.preview_wrapper);
        if (wrapperToAddTo != null) {
            wrapperToAddTo.addView(layout);
        }
        return;
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        this.setContentView(R.layout.notification_preference_activity);
        // 0 is RESULT_CANCELED, and it stands only until finish runs.
        this.setResult(0);
        ImageButton backButton = (ImageButton) this.findCachedView(ResourceIds.Id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NotificationPreferenceActivity.this.finish();
                }
            });
        }

        NotificationDatabase database = NotificationDatabase.Companion.getInstance(this);
        // The hourly forecast preference decides whether the expanded or the compact sample is
        // shown.
        boolean showHourly = WidgetConfigDatabase.getInstance(this).isHourlyForecastShown();
        this.setLayoutExpanded(showHourly);
        NotificationTheme selectedTheme = database.getSelectedTheme();
        this.applyNotificationTheme(selectedTheme);
        if (AppConfig.isFreeVersion()) {
            CardView demoCard = (CardView) this.findCachedView(ResourceIds.Id.demo_card);
            if (demoCard != null) {
                // 0 is View.VISIBLE; the demo card and its upgrade button are set up only in the
                // free version.
                demoCard.setVisibility(0);
            }

            ((Button) this.findCachedView(ResourceIds.Id.upgrade_now)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ProVersionDialog.instance.openUpgradePage(NotificationPreferenceActivity.this);
                }
            });
        }

        return;
    }

    /**
     * Returns the view with this id from the current content view and caches it. A miss is stored
     * as null, which reads the same as no entry, so the next call runs findViewById again. A view
     * looked up before setContentView is therefore still found afterwards. A found view stays
     * cached, so this suits views that are never replaced, such as preview_wrapper but not its
     * children.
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

    @Override
    public void finish() {
        // -1 is RESULT_OK; every exit through finish, including the back button, reports it in
        // place of the 0 set in initContent.
        this.setResult(-1);
        super.finish();
    }
}
