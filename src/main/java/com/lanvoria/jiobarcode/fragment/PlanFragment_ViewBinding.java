/*
 * The constructor runs when PlanFragment calls ButterKnife.bind in onCreateView and writes
 * straight into its fields, so listContent and progressBar must stay visible to this package.
 */
package com.lanvoria.jiobarcode.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

/**
 * Fills the list and progress fields by id. unbind() nulls them and throws IllegalStateException if
 * called twice.
 */
public class PlanFragment_ViewBinding<T extends PlanFragment> implements Unbinder {
  protected T target;

  public PlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, so a
    // layout lacking either id fails at bind time.
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listContent = null;
    target.progressBar = null;

    this.target = null;
  }
}
