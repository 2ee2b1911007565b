package widget.dd.com.overdrop.activity;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.view.ControlledScrollViewPager;

/**
 * Binds activity_main views. bottomBar uses the id ntb, and bottomBarSeparator is bound as a plain
 * View.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = butterknife.a.a_2.a(source, R.id.viewPager, "field 'viewPager'", ControlledScrollViewPager.class);
    target.bottomBar = butterknife.a.a_2.a(source, R.id.ntb, "field 'bottomBar'", BottomNavigationView.class);
    target.mainLayout = butterknife.a.a_2.a(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.bottomBarSeparator = butterknife.a.a_2.a(source, R.id.bottombar_separator, "field 'bottomBarSeparator'");
  }
}
