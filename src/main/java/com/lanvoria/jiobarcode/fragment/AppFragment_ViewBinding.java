package com.lanvoria.jiobarcode.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

/**
 * Fills the three view fields by id. unbind() nulls them and throws IllegalStateException if called a
 * second time, so each binding is cleared exactly once.
 */
public class AppFragment_ViewBinding<T extends AppFragment> implements Unbinder {
  protected T target;

  public AppFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutAd = null;
    target.listContent = null;
    target.progressBar = null;

    this.target = null;
  }
}
