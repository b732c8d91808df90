/*
 * Wires the five TextViews of a plan row into the holder by id: amount, validity, 4G data, Wi-Fi
 * data and details. unbind nulls them all along with the target.
 */
package com.lanvoria.jiobarcode.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class PlanAdapter$PlanViewHolder_ViewBinding<T extends PlanAdapter.PlanViewHolder> implements Unbinder {
  protected T target;

  public PlanAdapter$PlanViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textAmount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'textAmount'", TextView.class);
    target.textValidity = Utils.findRequiredViewAsType(source, R.id.text_validity, "field 'textValidity'", TextView.class);
    // Each lookup fails at construction if the row layout lacks the id or holds a view of another
    // type.
    target.text4gValue = Utils.findRequiredViewAsType(source, R.id.text_4g_value, "field 'text4gValue'", TextView.class);
    target.textWifiValue = Utils.findRequiredViewAsType(source, R.id.text_wifi_value, "field 'textWifiValue'", TextView.class);
    target.textDetails = Utils.findRequiredViewAsType(source, R.id.text_details, "field 'textDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local lets the null check guard a second unbind, which throws rather
    // than touching cleared fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textAmount = null;
    target.textValidity = null;
    target.text4gValue = null;
    target.textWifiValue = null;
    target.textDetails = null;

    this.target = null;
  }
}
