/*
 * Shows widget styles as cards in a RecyclerView, each with a preview image, name, description and
 * the same background drawable behind it. The full list comes from the constructor; filter builds
 * a name-matched sublist, and getVisibleWidgets picks that sublist when present, so item count,
 * binding and clicks all read the same list. Taps go to OnWidgetClickListener together with the
 * widgetId given at construction.
 */
package widget.dd.com.overdrop.adapter;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.WidgetStyle;
import widget.dd.com.overdrop.pro.R;

public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One drawable shared by every card, chosen once in the constructor.
     */
    private Drawable wallpaperDrawable;
    private ArrayList<WidgetStyle> widgets;
    /**
     * Null means no filter is active and the full list is shown.
     */
    private ArrayList<WidgetStyle> filteredWidgets;
    private Context context;
    private OnWidgetClickListener listener;
    /**
     * Passed back with each click; the shorter constructor sets it to 0.
     */
    private int widgetId;
    private WidgetMode mode;

    public WidgetAdapter(Context context, WidgetStyle[] widgetStyles, WidgetMode mode, OnWidgetClickListener listener) {
        this(context, widgetStyles, 0, mode, listener);
    }

    public WidgetAdapter(Context context, WidgetStyle[] widgetStyles, int widgetId, WidgetMode mode, OnWidgetClickListener listener) {
        // Wrapped in a new ArrayList so later changes to this list do not write through to the
        // caller's array.
        widgets = new ArrayList<>(Arrays.asList(widgetStyles));
        this.context = context;
        this.widgetId = widgetId;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        // The device wallpaper is used when storage read permission is granted or
        // AppConfig.storageEnabled is false; otherwise the bundled cover_widgets image is shown.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || !AppConfig.storageEnabled) {
            wallpaperDrawable = wallpaperManager.getDrawable();
        } else {
            wallpaperDrawable = context.getDrawable(R.drawable.cover_widgets);
        }
        this.mode = mode;
        this.listener = listener;
    }

    private ArrayList<WidgetStyle> getVisibleWidgets() {
        return filteredWidgets == null ? widgets : filteredWidgets;
    }

    private WidgetStyle getWidget(int position) {
        return getVisibleWidgets().get(position);
    }

    private static void loadPreview(Context context, WidgetStyle style, ImageView target) {
        com.bumptech.glide.Glide.with(context)
                .load(style.getPreviewRes())
                .into(target);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WidgetStyle style = getWidget(position);
        WidgetViewHolder widgetViewHolder = (WidgetViewHolder) holder;
        loadPreview(context, style, widgetViewHolder.previewImage);
        widgetViewHolder.nameText.setText(style.getName());
        widgetViewHolder.backgroundImage.setImageDrawable(wallpaperDrawable);
        // With ads enabled, non-featured styles show the pro description instead of their own;
        // featured styles always keep theirs.
        widgetViewHolder.descriptionText.setText(AppConfig.isAdsEnabled() && !style.isFeatured() ? R.string.pro_description : style.getDescriptionRes());
    }

    /**
     * Case-insensitive substring match on names: "CLOCK" becomes "clock" and keeps "Big Clock".
     * Null text leaves the current view unchanged, null entries are skipped, and an empty query
     * matches every name.
     */
    public void filter(String newText) {
        if (newText == null || widgets == null) {
            return;
        }
        filteredWidgets = new ArrayList<>();
        String query = newText.toLowerCase();
        for (WidgetStyle widget : widgets) {
            if (widget == null) {
                continue;
            }
            String name = widget.getName().toLowerCase();
            if (name.contains(query)) {
                filteredWidgets.add(widget);
            }
        }
        // No match falls back to the full list rather than showing an empty one.
        if (filteredWidgets.size() == 0) {
            filteredWidgets = null;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return getVisibleWidgets().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_widget, parent, false);
        return new WidgetViewHolder(itemView);
    }

    /**
     * A simple class that will keep reusable views
     */
    public class WidgetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeSelectionListener {
        private ImageView previewImage;
        private TextView nameText;
        private ImageView backgroundImage;
        private TextView descriptionText;
        private FrameLayout cardView;

        WidgetViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.widget_preview);
            nameText = (TextView) itemView.findViewById(R.id.widget_name);
            backgroundImage = (ImageView) itemView.findViewById(R.id.wallpaper_background);
            descriptionText = (TextView) itemView.findViewById(R.id.widget_description);
            cardView = (FrameLayout) itemView.findViewById(R.id.cardView);
            itemView.setOnClickListener(this);
            // Comes after the findViewById calls because setOnThemeSelectedListener writes to
            // these views.
            ThemeHelper.applyTheme(this);
        }

        @Override
        public void setOnThemeSelectedListener(ThemeHelper.Theme currentTheme) {
            nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, currentTheme.getPrimaryTextColor()));
            descriptionText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, currentTheme.getValueTextColor()));
            cardView.setBackgroundResource(currentTheme.getWidgetBackgroundColor());
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // Reads from the visible list, so after filtering the tapped card maps to its
                // filtered entry.
                WidgetStyle widget = getWidget(getAdapterPosition());
                listener.onWidgetClick(widgetId, widget, widget.isFeatured());
            }
        }
    }

    public interface OnWidgetClickListener {
        void onWidgetClick(int widgetId, WidgetStyle widget, boolean featured);
    }

    public enum WidgetMode {
        SELECT_WIDGET,
        PREVIEW_WIDGET
    }
}
