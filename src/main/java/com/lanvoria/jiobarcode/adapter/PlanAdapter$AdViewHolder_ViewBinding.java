/*
 * Finds the plan list's ad slot FrameLayout by the layout_ad id in a row view and assigns it to
 * the holder. unbind nulls it and the target, and throws IllegalStateException if called again.
 */
package com.lanvoria.jiobarcode.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class PlanAdapter$AdViewHolder_ViewBinding<T extends PlanAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  public PlanAdapter$AdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutAd = null;

    this.target = null;
  }
}
