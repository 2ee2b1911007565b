/*
 * Shows a two-column grid of the themes from ThemeCatalog and returns the one the user picks to
 * the calling activity as its result. initContent sets the layout and attaches the adapter. The
 * adapter's click callback either returns the theme, shows the pro dialog or shows a coming-soon
 * toast. When a theme is applied, setOnThemeSelectedListener recolors the background, title and
 * subtitle after the base class has set the navigation bar and task colors. Views are looked up
 * through findCachedView, which keeps a per-activity map from view id to view.
 */
package widget.dd.com.overdrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import widget.overdrop.ResourceIds.Id;
import widget.dd.com.overdrop.adapter.ThemeAdapter;
import widget.core.com.overdrop.base.BaseApplication;
import widget.dd.com.overdrop.theme.ThemeCatalog;
import widget.dd.com.overdrop.theme.ThemeHelper.Theme;
import widget.dd.com.overdrop.theme.ThemeStatus;
import widget.dd.com.overdrop.theme.ThemeType;
import widget.dd.com.overdrop.util.AppConfig;
import widget.dd.com.overdrop.util.ProVersionDialog;

public final class ThemeActivity extends ThemedActivity {

   /**
    * Holds the single Companion instance; Companion has nothing beyond its private constructor.
    */
   public static final Companion Companion = new Companion();
   /**
    * Created lazily by findCachedView and never cleared, so it assumes the content view is not
    * replaced once lookups have begun.
    */
   private HashMap viewCache;

   @Override
   public void setOnThemeSelectedListener(Theme theme) {
      // The base handling runs first, so the navigation bar and task description colors are set
      // before this screen's own views are recolored.
      super.setOnThemeSelectedListener(theme);
      // Each view is null-checked because findCachedView returns null for an id that is absent
      // from the current layout.
      LinearLayout backgroundLayout = (LinearLayout) findCachedView(Id.background_layout);
      if (backgroundLayout != null) {
         backgroundLayout.setBackgroundResource(theme.getBackgroundColor());
      }
      TextView themeTitle = (TextView) findCachedView(Id.theme_title);
      if (themeTitle != null) {
         themeTitle.setTextColor(ContextCompat.getColor(this, theme.getPrimaryTextColor()));
      }
      TextView subtitle = (TextView) findCachedView(Id.subtitle);
      if (subtitle != null) {
         subtitle.setTextColor(ContextCompat.getColor(this, theme.getSecondaryTextColor()));
      }
   }

   @Override
   protected void initContent(Bundle savedInstanceState) {
      super.initContent(savedInstanceState);
      setContentView(widget.dd.com.overdrop.pro.R.layout.activity_theme);
      // Defaults the result to cancelled, so leaving without a valid pick reports RESULT_CANCELED;
      // only the ACTIVE branch below replaces it.
      setResult(RESULT_CANCELED);

      RecyclerView themeRecycler = (RecyclerView) findCachedView(Id.theme_recycler);
      if (themeRecycler != null) {
         themeRecycler.setAdapter(
               new ThemeAdapter(ThemeCatalog.getThemes(),
                     new Function1<ThemeType, Unit>() {

                        @Override
                        public Unit invoke(final ThemeType it) {
                           // An ACTIVE theme is returned when AppConfig.isProVersion() is false,
                           // or when it is true and the theme is free. For example, isProVersion
                           // true with isForFree false skips this branch and reaches the dialog
                           // branch.
                           if (it.getStatus() == ThemeStatus.ACTIVE && (!AppConfig.isProVersion()
                                 || (it.isForFree() && AppConfig.isProVersion()))) {
                              Intent data = new Intent();
                              // The cast requires ThemeType to implement Parcelable; the caller
                              // reads the theme back under the key TypeTheme.
                              data.putExtra("TypeTheme", (Parcelable) it);
                              setResult(RESULT_OK, data);

                              // The analytics event is logged on a separate thread so the click
                              // handler does not wait for it; finish() proceeds without joining
                              // that thread.
                              new Thread(new Runnable() {
                                 @Override
                                 public final void run() {
                                    Bundle analyticBundle = new Bundle();
                                    analyticBundle.putString("content_type", "Theme Setted");
                                    analyticBundle.putString("item_id", it.getName());
                                    BaseApplication application = BaseApplication.getInstance();
                                    application.getAnalytics().logEvent("select_content", analyticBundle);
                                 }
                              }).start();

                              // Closes the screen right after RESULT_OK is set, so the chosen
                              // theme is delivered to the caller.
                              finish();
                           } else if (it.getStatus() == ThemeStatus.ACTIVE && !it.isForFree()
                                 && AppConfig.isProVersion()) {
                              ProVersionDialog.instance.show(ThemeActivity.this);
                           } else if (it.getStatus() == ThemeStatus.COMING_SOON) {
                              // COMING_SOON themes only show a toast. Any other status falls
                              // through with no action, and the result stays cancelled.
                              Toast toast = Toast.makeText(ThemeActivity.this,
                                    ThemeActivity.this.getString(widget.dd.com.overdrop.pro.R.string.coming_soon),
                                    Toast.LENGTH_SHORT);
                              toast.show();
                           }
                           // Function1 requires a return value; Unit.INSTANCE is what a Kotlin
                           // function with no result returns.
                           return Unit.INSTANCE;
                        }
                     })
         );
      }
      // After the first lookup the id is served from the cache, so these repeated calls return the
      // same RecyclerView.
      themeRecycler = (RecyclerView) findCachedView(Id.theme_recycler);
      if (themeRecycler != null) {
         // Lays the themes out two per row.
         themeRecycler.setLayoutManager(new GridLayoutManager(this, 2));
      }
      themeRecycler = (RecyclerView) findCachedView(Id.theme_recycler);
      if (themeRecycler != null) {
         themeRecycler.setHasFixedSize(true);
      }
      themeRecycler = (RecyclerView) findCachedView(Id.theme_recycler);
      if (themeRecycler != null) {
         // Stops the RecyclerView from dispatching nested scroll events to its parents.
         themeRecycler.setNestedScrollingEnabled(false);
      }
   }

   // Caches views by id so repeated lookups skip findViewById
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }
      // A null result is stored as well. Because get then yields null, the next call searches the
      // view tree again.
      View view = (View) this.viewCache.get(Integer.valueOf(viewId));
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }


   public static final class Companion {
      private Companion() {

      }
   }
}
