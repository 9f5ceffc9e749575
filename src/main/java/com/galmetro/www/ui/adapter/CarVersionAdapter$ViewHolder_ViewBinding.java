/*
 * Attaches the three row views of a CarVersionAdapter view holder by id, and detaches them again.
 * ButterKnife.bind in the holder's constructor finds this class by name and runs this constructor.
 * unbind nulls every field and may succeed only once.
 */
package com.galmetro.www.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetro.www.R;

public class CarVersionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarVersionAdapter.ViewHolder target;

  @UiThread
  public CarVersionAdapter$ViewHolder_ViewBinding(CarVersionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated row or the view has another type.
    // The quoted text names the field in that error.
    target.ivCarLogo = Utils.findRequiredViewAsType(source, R.id.iv_car_logo, "field 'ivCarLogo'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.llCarItem = Utils.findRequiredViewAsType(source, R.id.ll_car_item, "field 'llCarItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarVersionAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarLogo = null;
    target.tvCarName = null;
    target.llCarItem = null;
  }
}
