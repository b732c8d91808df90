/*
 * Looks up the ad holder's layoutAd FrameLayout by the layout_ad id in a row view and later clears
 * it. unbind may run only once: a second call finds target null and throws IllegalStateException.
 */
package com.lanvoria.jiobarcode.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class AppAdapter$AdViewHolder_ViewBinding<T extends AppAdapter.AdViewHolder> implements Unbinder {
  protected T target;

  public AppAdapter$AdViewHolder_ViewBinding(T target, View source) {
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
