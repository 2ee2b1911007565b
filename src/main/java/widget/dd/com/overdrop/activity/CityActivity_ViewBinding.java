/*
 * Fills each view field of a CityActivity from a root view by resource id when ButterKnife.bind is
 * called in initContent. Every lookup is required, so a layout lacking one of these ids fails at
 * bind time instead of leaving a null field, and typed lookups also check the view's class. unbind
 * releases only the activity reference.
 */
package widget.dd.com.overdrop.activity;

import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.dd.com.overdrop.pro.R;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  /**
   * The quoted field names appear in the error raised when a view is missing or has the wrong
   * type.
   */
  public CityActivity_ViewBinding(CityActivity target, View source) {
    this.target = target;

    target.locationET = Utils.findRequiredViewAsType(source, R.id.place_search_dialog_location_ET, "field 'locationET'", AppCompatAutoCompleteTextView.class);
    target.cityRecycler = Utils.findRequiredViewAsType(source, R.id.city_recycler, "field 'cityRecycler'", RecyclerView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.cityInfo = Utils.findRequiredViewAsType(source, R.id.city_info, "field 'cityInfo'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.locationTextSub = Utils.findRequiredViewAsType(source, R.id.location_text_sub, "field 'locationTextSub'", TextView.class);
    target.gpsLocationLayout = Utils.findRequiredViewAsType(source, R.id.gps_location_layout, "field 'gpsLocationLayout'", LinearLayout.class);
    target.searchBackground = Utils.findRequiredViewAsType(source, R.id.search_background, "field 'searchBackground'", LinearLayout.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.currentLocation = Utils.findRequiredViewAsType(source, R.id.textView, "field 'currentLocation'", TextView.class);
    target.otherLocations = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'otherLocations'", TextView.class);
    target.positionIcon = Utils.findRequiredViewAsType(source, R.id.position_icon, "field 'positionIcon'", ImageView.class);
    target.cityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityLayout'", LinearLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
    // separator is declared as a plain View, so the untyped lookup is enough.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
  }

  /**
   * Clears only this object's reference; the activity's fields keep their views. A second call
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
