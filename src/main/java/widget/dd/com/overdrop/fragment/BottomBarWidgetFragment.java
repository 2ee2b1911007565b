/*
 * Lists widget styles in a RecyclerView and narrows them as the user types in the search bar.
 * Views are bound in onCreateView, which Android runs before onActivityCreated, so setupViews and
 * the theme callback find them populated. Each keystroke goes through onTextChanged to the
 * adapter's filter. Tapping a widget opens either the pro-version dialog or a warning dialog whose
 * button can open a tutorial link.
 */
package widget.dd.com.overdrop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import widget.dd.com.overdrop.adapter.WidgetAdapter;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.ProVersionDialog;
import widget.dd.com.overdrop.util.WidgetManager;
import widget.dd.com.overdrop.util.WidgetStyle;

public class BottomBarWidgetFragment extends BaseFragment implements TextWatcher, WidgetAdapter.OnWidgetClickListener {

    private WidgetAdapter adapter;
    /**
     * Shared singleton; its styles list is handed straight to the adapter.
     */
    private static final WidgetManager widgetManager = WidgetManager.getInstance();
    @BindView(R.id.widget_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.widget_search)
    AppCompatAutoCompleteTextView searchBar;
    @BindView(R.id.input_layout)
    TextInputLayout textInputLayout;
    @BindView(R.id.background_layout)
    LinearLayout backgroundLayout;
    @BindView(R.id.searchbar_background)
    LinearLayout searchBarBackground;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widgets_layout, container, false);
        // Assigns the annotated fields through BottomBarWidgetFragment_ViewBinding, so a missing
        // or mistyped view fails here, not at first use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // PREVIEW_WIDGET mode, with this fragment as click listener, routes taps back to
        // onWidgetClick.
        adapter = new WidgetAdapter(getContext(), widgetManager.styles, WidgetAdapter.WidgetMode.PREVIEW_WIDGET, this);
        recyclerView.setAdapter(adapter);
        searchBar.setHint(R.string.search_widget);
        searchBar.addTextChangedListener(this);
    }

    @Override
    protected void onViewsReady() {
    }

    /**
     * Negative-button handler: passes the tutorial URL string resource to whatever app handles
     * ACTION_VIEW.
     */
    private void openTutorial(DialogInterface dialog, int which) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.tutorial_link))));
    }

    /**
     * Positive-button handler; AlertDialog closes itself on any button press, so nothing more is
     * required here.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit with the full current text; typing "cl" calls filter("c") and then
        // filter("cl"), and an emptied field passes an empty string.
        adapter.filter(String.valueOf(s));
    }

    @Override
    public void onWidgetClick(int position, WidgetStyle widgetStyle, boolean isProVersion) {
        // If isEnabled() gives the same answer both times, this reduces to "enabled and not pro".
        // For example, enabled with isProVersion false shows the pro dialog, while disabled, or
        // enabled with isProVersion true, shows the warning.
        if (AppConfig.isEnabled() && (!AppConfig.isEnabled() || !isProVersion)) {
            ProVersionDialog.instance.show(getContext());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.widget_alert_dialog_message)
                    .setIcon(R.drawable.ic_warning)
                    .setTitle(R.string.widget_alert_dialog_title)
                    .setNegativeButton(R.string.tutorial_dialog_button, (dialog, which) -> openTutorial(dialog, which))
                    .setPositiveButton(R.string.cancel_button_text, (dialog, which) -> dismissDialog(dialog, which));

            AlertDialog alertdialog = builder.create();
            alertdialog.show();
        }
    }

    /**
     * Recolors the title, subtitle, background and search bar from the chosen theme. It needs the
     * bound fields, so it only works once onCreateView has run.
     */
    @Override
    public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
        // Returns without touching views when getContext() gives null.
        if (getContext() == null) {
            return;
        }
        title.setTextColor(ContextCompat.getColor(getContext(), theme.getPrimaryTextColor()));
        subTitle.setTextColor(ContextCompat.getColor(getContext(), theme.getSubtitleColor()));
        backgroundLayout.setBackgroundResource(theme.getBackgroundColor());
        searchIcon.setColorFilter(ContextCompat.getColor(getContext(), theme.getIconColor()));
        searchIcon.setImageResource(theme.getSearchIcon());
        searchBarBackground.setBackgroundResource(theme.getSearchBarColor());
        searchBar.setHintTextColor(ContextCompat.getColor(getContext(), theme.getHintColor()));
        searchBar.setTextColor(ContextCompat.getColor(getContext(), theme.getPrimaryTextColor()));
    }

}
