/*
 * Lists theme types as preview cards and passes the tapped ThemeType to a Kotlin function given at
 * construction. RecyclerView gets cards from createHolder and fills them in bindTheme. bindTheme
 * looks up each child view by id and skips any that the layout lacks. Card text colours are set
 * from the active theme when a holder is built. The themes array is kept as given, so getItemCount
 * and the click handler index the same array.
 */
package widget.dd.com.overdrop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import widget.dd.com.overdrop.location.ViewUtilsKt;
import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;
import widget.dd.com.overdrop.theme.ThemeStatus;
import widget.dd.com.overdrop.theme.ThemeType;

public final class ThemeAdapter extends RecyclerView.Adapter {

    private final int previewRadius;
    private final ThemeType[] themes;
    private final kotlin.jvm.functions.Function1<ThemeType, kotlin.Unit> clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The result of createHolder is already a ViewHolder. onBindViewHolder casts it back,
        // which holds because every holder here comes from createHolder.
        return (RecyclerView.ViewHolder) createHolder(parent, viewType);
    }

    public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Fails fast with an exception if a null parent is passed, instead of failing later inside
        // the inflater.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_theme, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTheme((ThemeViewHolder) holder, position);
    }

    public void bindTheme(ThemeViewHolder holder, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        final ThemeType theme = themes[position];
        final TextView theme_name = (TextView) holder.getView().findViewById(widget.overdrop.R.id.theme_name);
        if (theme_name != null) theme_name.setText((CharSequence) theme.getName());
        final TextView theme_pro = (TextView) holder.getView().findViewById(widget.overdrop.R.id.theme_type);
        // ViewUtilsKt.hideIf decides the label's visibility from UnlockedCheck. UnlockedCheck
        // yields true only while AppConfig reports the app as not unlocked.
        if (theme_pro != null) ViewUtilsKt.hideIf((View) theme_pro, (kotlin.jvm.functions.Function0) UnlockedCheck.INSTANCE);

        // A COMING_SOON theme gets only its preview image. The label text "pro" is set only for
        // released themes that are not free.
        if (theme.getStatus() == ThemeStatus.COMING_SOON) {
            final ImageView theme_preview = (ImageView) holder.getView().findViewById(widget.overdrop.R.id.theme_preview);
            if (theme_preview != null) {
                ViewUtilsKt.loadImage(theme_preview, theme.getThemePreviewRes());
            }
        } else {
            final ImageView theme_preview = (ImageView) holder.getView().findViewById(widget.overdrop.R.id.theme_preview);
            if (theme_preview != null) ViewUtilsKt.loadImage(theme_preview, theme.getThemePreviewRes());
            if (!theme.isForFree()) {
                final TextView type = (TextView) holder.getView().findViewById(widget.overdrop.R.id.theme_type);
                if (type != null) {
                    type.setText(R.string.pro);
                }
            }
        }
    }

    public final ThemeType[] getThemes() {
        return this.themes;
    }

    @Override
    public int getItemCount() {
        return this.themes.length;
    }

    public final kotlin.jvm.functions.Function1<ThemeType, kotlin.Unit> getClickListener() {
        return this.clickListener;
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder implements ThemeSelectionListener {

        private final View root;

        public final View getView() {
            return this.root;
        }

        public ThemeViewHolder(View v) {
            super(v);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
            this.root = v;
            this.root.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The position is read at click time because recycling can move this holder to
                    // another row. It indexes the same array that getItemCount counts.
                    getClickListener().invoke(getThemes()[ThemeViewHolder.this.getAdapterPosition()]);
                }
            }));

            // Title and label colours are requested here at creation rather than in bindTheme, so
            // rebinding does not recolour the card.
            ThemeHelper.applyTheme(this);
        }

        @Override
        public void setOnThemeSelectedListener(ThemeHelper.Theme theme) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");
            final TextView title = (TextView) this.root.findViewById(widget.overdrop.R.id.theme_name);
            // ContextCompat.getColor turns the theme's colour resource id into a colour value,
            // using the card's own context.
            if (title != null) title.setTextColor(android.support.v4.content.ContextCompat.getColor(this.root.getContext(),
                    theme.getPrimaryTextColor()));
            final TextView for_pro = (TextView) this.root.findViewById(widget.overdrop.R.id.theme_type);
            if (for_pro != null) for_pro.setTextColor(android.support.v4.content.ContextCompat.getColor(this.root.getContext(),
                    theme.getValueTextColor()));
        }
    }

    public ThemeAdapter(ThemeType[] themes, kotlin.jvm.functions.Function1<? super ThemeType, kotlin.Unit> clickListener) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(themes, "themes");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.themes = themes;
        // The cast narrows a listener that accepts ThemeType or any supertype to one typed on
        // ThemeType. That is sound, because such a listener can take every ThemeType.
        this.clickListener = (kotlin.jvm.functions.Function1<ThemeType, kotlin.Unit>) clickListener;
        this.previewRadius = 25;
    }
}
