/*
 * Lets the user pick a style for a home-screen widget that is being placed. A license check runs
 * first, and its answer sets the free flag and builds the screen in setupWidgetView, so every view
 * field and the adapter stay null until then. The answer can come through onLicensed, onUnlicensed
 * or the boolean callback. Typing in the search field filters the adapter's style list. Tapping a
 * style goes through onWidgetClick, which either shows one of the gating dialogs or saves the
 * choice, refreshes widgets, returns RESULT_OK and closes.
 */
package widget.dd.com.overdrop.activity;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import widget.dd.com.overdrop.adapter.WidgetAdapter;
import widget.dd.com.overdrop.alarm.AdHelper;
import widget.dd.com.overdrop.alarm.AutoStartDialog;
import widget.dd.com.overdrop.alarm.LicenseChecker;
import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.ProVersionDialog;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.util.WidgetStyle;
import widget.dd.com.overdrop.widget.WidgetDataStore;
import widget.dd.com.overdrop.widget.WidgetUpdater;

public class NewAppWidgetConfigureActivity extends ThemedActivity implements TextWatcher, WidgetAdapter.OnWidgetClickListener,
        LicenseChecker.LicenseStatusListener {
    /**
     * Static singleton whose styles list feeds the adapter on every instance of this screen.
     */
    private final static WidgetManager widgetManager = WidgetManager.getInstance();
    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent has no extras or no widget id, which
     * makes setupWidgetView close the screen.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private WidgetAdapter adapter;
    private TextView title;
    private TextView subtitle;
    private AppCompatAutoCompleteTextView searchField;
    private LinearLayout backgroundLayout;
    private LinearLayout searchBarBackground;
    private ImageView searchIcon;

    @Override
    public void onLicensed() {
        AppConfig.setFreeVersion(false);
        setupWidgetView(true);
    }

    @Override
    public void onUnlicensed() {
        AppConfig.setFreeVersion(true);
        setupWidgetView(false);
    }

    /**
     * Builds the whole screen once the license answer is known: isPro decides the free flag, and
     * in the free version an ad is placed into backgroundLayout.
     */
    private void setupWidgetView(boolean isPro) {
        AppConfig.setFreeVersion(!isPro);
        // Set before anything else so that leaving by back, or by the finish call below, reports a
        // cancel, and the widget host then drops the widget being placed; only onWidgetClick
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widgets_layout);
        backgroundLayout = (LinearLayout) findViewById(R.id.background_layout);
        RecyclerView rv = (RecyclerView) findViewById(R.id.widget_recycler);
        searchField = (AppCompatAutoCompleteTextView) findViewById(R.id.widget_search);
        if (AppConfig.isFreeVersion()) AdHelper.show(this, backgroundLayout, 1);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        searchBarBackground = (LinearLayout) findViewById(R.id.searchbar_background);
        searchIcon = (ImageView) findViewById(R.id.search_icon);

        title.setText(R.string.choose_your_widget);
        subtitle.setVisibility(View.GONE);
        searchField.setHint(R.string.search_widget);

        // A span count of one lays the styles out as a single column.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rv.setLayoutManager(gridLayoutManager);
        searchField.addTextChangedListener(this);
        rv.invalidateItemDecorations();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        //get the id of the widget
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.d("NewAppConfigureActivity", "The choosen widget is " + widgetId);
        }


        // The widget id read just above is handed to the adapter, so it has to be read before this
        // line.
        adapter = new WidgetAdapter(this, widgetManager.styles, widgetId, WidgetAdapter.WidgetMode.SELECT_WIDGET, this);
        rv.setAdapter(adapter);
        ThemeHelper.applyTheme(this);

        // The notification access dialog is offered only when both the pending flag and the config
        // database ask for it.
        if (AppConfig.notificationDialogPending && AppConfig.configDatabase.shouldShowNotificationDialog()) {
            showNotificationDialog();
        }

        // Checked after the screen is built, so the dialog above may already be showing when the
        // activity closes.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

    }

    private void showNotificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.notification_dialog_message);
        builder.setTitle(R.string.notification_dialog_title);
        builder.setCancelable(true);
        // Both buttons call setNotificationDialogShown(false); Yes also opens the system page for
        // notification listener access.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> openNotificationSettings(dialog, which));
        builder.setNegativeButton(R.string.no, (dialog, which) -> dismissNotificationDialog(dialog, which));
        builder.create().show();
    }

    private void openNotificationSettings(DialogInterface dialog, int which) {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        AppConfig.configDatabase.setNotificationDialogShown(false);
    }

    private static void dismissNotificationDialog(DialogInterface dialog, int which) {
        AppConfig.configDatabase.setNotificationDialogShown(false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The activity serves as the license listener and setupWidgetView as the boolean callback,
        // so the screen is built by whichever route answers; until then the view fields and the
        // adapter are null.
        LicenseChecker.checkLicense(this, this, this::setupWidgetView);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke passes the whole current text to the adapter's filter; the other two
        // watcher hooks stay empty.
        adapter.filter(String.valueOf(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }

    private static kotlin.Unit onNotificationsEnabled() {
        AppConfig.configDatabase.setAutoStartDialogShown(false);
        return null;
    }

    @Override
    public void onWidgetClick(int position, WidgetStyle style, boolean isPro) {
        // Order matters here: the auto-start dialog takes precedence over the pro dialog, and the
        // style is saved only when neither applies.
        if (AppConfig.autoStartPending && AppConfig.configDatabase.shouldShowAutoStartDialog()) {
            AutoStartDialog.instance.showAutoStartDialog(this, () -> onNotificationsEnabled());
        } else if (AppConfig.isFreeVersion() && !(AppConfig.isFreeVersion() && isPro)) {
            ProVersionDialog.instance.show(this);
        } else {
            // Stores the chosen style id under position, then refreshes every widget so the new
            // style shows at once.
            WidgetDataStore.saveWidgetId(this, position, style.getStyleId());

            WidgetUpdater.updateAllWidgets(this);

            Intent resultIntent = new Intent();
            resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, position);
            // Replaces the RESULT_CANCELED set in setupWidgetView, so the host keeps the widget.
            setResult(RESULT_OK, resultIntent);

            // Analytics logging runs on its own thread so finish is not held up by it.
            new Thread(() -> logWidgetSelected(style)).start();

            finish();
        }
    }

    private static void logWidgetSelected(WidgetStyle style) {
        Bundle bundle = new Bundle();
        bundle.putString("WidgetSetted", style.getName());
        BaseApplication.getInstance().getAnalytics().logEvent("select_content", bundle);
    }

    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        super.setOnThemeSelectedListener(theme);
        // Before the licence answer the screen is not built yet; setupWidgetView themes it then.
        if (backgroundLayout == null) return;
        backgroundLayout.setBackgroundResource(theme.getBackgroundColor());
        title.setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        subtitle.setTextColor(getResources().getColor(theme.getSubtitleColor()));
        searchField.setHintTextColor(getResources().getColor(theme.getHintColor()));
        searchField.setTextColor(getResources().getColor(theme.getPrimaryTextColor()));
        searchBarBackground.setBackgroundResource(theme.getSearchBarColor());
        searchIcon.setColorFilter(getResources().getColor(theme.getIconColor()));
        searchIcon.setImageResource(theme.getSearchIcon());
    }
}
