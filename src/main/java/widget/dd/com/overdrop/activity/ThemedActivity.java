/*
 * Base activity that fixes the creation order for themed screens. onCreate calls initContent,
 * where subclasses build their UI, and then passes the activity to ThemeHelper.applyTheme. Theme
 * selection recolors the navigation bar and the recents-screen task description.
 */
package widget.dd.com.overdrop.activity;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import widget.dd.com.overdrop.theme.ThemeHelper;
import widget.dd.com.overdrop.theme.ThemeHelper.Theme;
import widget.dd.com.overdrop.theme.ThemeSelectionListener;
import widget.dd.com.overdrop.pro.R;

public abstract class ThemedActivity extends AppCompatActivity implements ThemeSelectionListener {

   @Override
   public void setOnThemeSelectedListener(Theme theme) {
      // The theme's color getters return resource ids, which are resolved here through
      // getResources().getColor.
      setNavigationColor(theme.getNavBarColor());
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
      setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_name), bitmap,
            getResources().getColor(theme.getBackgroundColor())));
   }

   /**
    * Override me for initializing the screen
    */
   protected void initContent(Bundle savedInstanceState) {
      // Subclasses that override initContent must call super to keep the fullscreen flag and the
      // default grey task description.
      setupWindowDefaults();
   }

   protected void setNavigationColor(int th_color) {
      getWindow().setNavigationBarColor(getResources().getColor(th_color));
   }

   protected void setupWindowDefaults() {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
      setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_name), bitmap,
            getResources().getColor(R.color.widgets_grey_color)));
   }

   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initContent(savedInstanceState);
      ThemeHelper.applyTheme(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
   }
}
