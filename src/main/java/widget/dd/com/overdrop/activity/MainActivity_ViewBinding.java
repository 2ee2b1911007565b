/*
 * Assigns MainActivity's four view fields from a root view by id, failing at bind time if a
 * required id is missing or has the wrong type; unbind only drops the activity reference and
 * throws on a second call.
 */
package widget.dd.com.overdrop.activity;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.dd.com.overdrop.pro.R;
import widget.dd.com.overdrop.view.ControlledScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ControlledScrollViewPager.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.ntb, "field 'bottomBar'", BottomNavigationView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    // bottomBarSeparator is a plain View, so no type check is needed.
    target.bottomBarSeparator = Utils.findRequiredView(source, R.id.bottombar_separator, "field 'bottomBarSeparator'");
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
