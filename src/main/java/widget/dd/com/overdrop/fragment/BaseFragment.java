/*
 * Base for themed fragments: once the activity exists it applies the theme, then calls setupViews
 * and then onViewsReady. findCachedView memoizes findViewById results against the current root
 * view, and onDestroyView empties that cache so no entry outlives its view hierarchy.
 */
package widget.dd.com.overdrop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;

import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;

/**
 * Base fragment with shared theme setup and a cache of looked-up views.
 */
public abstract class BaseFragment extends Fragment implements ThemeSelectionListener {

    /**
     * Keys are boxed resource ids; the map is created lazily on the first lookup.
     */
    private HashMap viewCache;

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void onViewsReady();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setupViews(savedInstanceState);
        onViewsReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    public void clearViews() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View v = (View) viewCache.get(resId);
        // A null from findViewById is stored but reads back as a miss, so an absent id is searched
        // again on every call.
        if (v == null) {
            View rootView = getView();
            if (rootView == null) return null;

            v = rootView.findViewById(resId);
            viewCache.put(resId, v);
        }

        return v;
    }

}
