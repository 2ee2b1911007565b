/*
 * Main screen: a three-page ViewPager for weather, widgets and settings, kept in step with a
 * bottom navigation bar. initContent builds the fragments once, keeps all pages alive, wires both
 * directions of the sync, may show an ad and schedules the weather notification. Page index, tab
 * id and list position must agree (weather 0, widget 1, settings 2), and
 * onRequestPermissionsResult relies on the weather fragment sitting at index 0. onResume sends the
 * user to the splash screen and closes this activity for certain combinations of the setup and ads
 * flags.
 */
package widget.dd.com.overdrop.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;

import widget.dd.com.overdrop.alarm.AdHelper;
import widget.dd.com.overdrop.alarm.AlarmHelper;
import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.fragment.BottomBarWidgetFragment;
import widget.dd.com.overdrop.fragment.SettingsFragment;
import widget.dd.com.overdrop.fragment.WeatherFragment;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.view.ControlledScrollViewPager;

public class MainActivity extends ThemedActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ControlledScrollViewPager viewPager;
    @BindView(R.id.ntb)
    BottomNavigationView bottomBar;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.bottombar_separator)
    View bottomBarSeparator;
    /**
     * Holds the only fragment instances; SectionsPagerAdapter hands these out, and their order
     * fixes each page index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);

    private void setupBottomBar() {
        bottomBar.setOnNavigationItemSelectedListener(this);
    }

    /**
     * Add order, not creation order, decides the pages: weather 0, widget 1, settings 2.
     */
    private void createFragments() {
        BottomBarWidgetFragment widgetFragment = new BottomBarWidgetFragment();
        WeatherFragment weatherFragment = new WeatherFragment();
        SettingsFragment settingsFragment = new SettingsFragment();

        fragments.add(weatherFragment);
        fragments.add(widgetFragment);
        fragments.add(settingsFragment);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checks the bottom tab whose menu position equals the page, so a swipe moves the highlight;
     * this assumes the menu items are in page order.
     */
    @Override
    public void onPageSelected(int position) {
        bottomBar.getMenu().getItem(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme currentTheme) {
        super.setOnThemeSelectedListener(currentTheme);


        // ColorStateList uses the first state set that matches, so checked comes first; the
        // negated attribute means not checked. The two arrays pair by index with colors below.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
        };

        int[] colors = new int[]{
                getResources().getColor(currentTheme.getBottomBarActiveColor()),
                getResources().getColor(currentTheme.getBottomBarInactiveColor()),
        };

        bottomBarSeparator.setBackgroundResource(currentTheme.getBottomBarSeparatorColor());
        bottomBar.setItemBackgroundResource(currentTheme.getBottomBarBackground());
        bottomBar.setItemTextColor(new ColorStateList(states, colors));
        bottomBar.setItemIconTintList(new ColorStateList(states, colors));
        Menu menu = bottomBar.getMenu();
        MenuItem weather = menu.findItem(R.id.weather_tab);
        MenuItem widget = menu.findItem(R.id.widget_tab);
        MenuItem settings = menu.findItem(R.id.settings_tab);
        weather.setIcon(currentTheme.getWeatherIcon());
        widget.setIcon(currentTheme.getWidgetIcon());
        settings.setIcon(currentTheme.getSettingsIcon());
    }

    /**
     * Maps each tab id to its page; returning true lets the bar show the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.weather_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.widget_tab:
                viewPager.setCurrentItem(1);
                break;
            case R.id.settings_tab:
                viewPager.setCurrentItem(2);
                break;
        }
        return true;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        createFragments();
        // A limit equal to the page count, 3, keeps every fragment alive off screen, so swiping
        // does not rebuild pages.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

        setupBottomBar();

        if (AppConfig.isAdsEnabled()) {
            AdHelper.show(this, mainLayout, 1);
        }

        scheduleWeatherNotification();
    }

    public void scheduleWeatherNotification() {
        AlarmHelper.INSTANCE.schedule(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Reloads weather and restarts location updates on every permission result, whatever was
     * granted; the cast depends on the weather fragment being first in fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivity", "onRequestPermissionsResult: " + Arrays.toString(permissions));
        WeatherFragment weatherFragment = (WeatherFragment) fragments.get(0);
        weatherFragment.loadWeather();
        BaseApplication.getInstance().getLocationTracker().startLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redirects when setup completion and ads enabled are both false or both true; for
        // example, setup done with ads on redirects, while setup done with ads off stays here.
        if ((!AppConfig.isSetupComplete(this) && !AppConfig.isAdsEnabled()) ||
                (AppConfig.isSetupComplete(this) && AppConfig.isAdsEnabled())) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
        }
    }

    /**
     * Returns the pre-built fragments rather than creating a new one per position.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
