/*
 * Binder that ButterKnife.bind uses for BottomBarWidgetFragment. Its constructor looks up each
 * annotated view in the inflated layout and writes it into the fragment's package-private fields,
 * and unbind releases the binder's hold on the fragment.
 */
package widget.dd.com.overdrop.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.dd.com.overdrop.pro.R;

/**
 * Binder class for {@link BottomBarWidgetFragment}
 */
public class BottomBarWidgetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also serves as the already-unbound flag.
     */
    private BottomBarWidgetFragment target;

    public BottomBarWidgetFragment_ViewBinding(BottomBarWidgetFragment target, View view) {
        this.target = target;
        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // absent or the view has another type, so all eight views must exist in widgets_layout.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.widget_recycler, "field 'recyclerView'", RecyclerView.class);
        target.textInputLayout = Utils.findRequiredViewAsType(view, R.id.input_layout, "field 'textInputLayout'", TextInputLayout.class);
        target.searchBar = Utils.findRequiredViewAsType(view, R.id.widget_search, "field 'searchBar'", AppCompatAutoCompleteTextView.class);
        target.backgroundLayout = Utils.findRequiredViewAsType(view, R.id.background_layout, "field 'backgroundLayout'", LinearLayout.class);
        target.searchBarBackground = Utils.findRequiredViewAsType(view, R.id.searchbar_background, "field 'searchBarBackground'", LinearLayout.class);
        target.searchIcon = Utils.findRequiredViewAsType(view, R.id.search_icon, "field 'searchIcon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
