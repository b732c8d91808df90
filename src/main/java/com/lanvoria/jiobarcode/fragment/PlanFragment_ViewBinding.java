package com.lanvoria.jiobarcode.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.lanvoria.jiobarcode.R;

/**
 * Fills the list and progress fields by id. a() nulls them and throws IllegalStateException if
 * called twice.
 */
public class PlanFragment_ViewBinding<T extends PlanFragment> implements Unbinder {
  protected T target;

  public PlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listContent = a_2.a(source, R.id.list_content, "field 'listContent'", RecyclerView.class);
    target.progressBar = a_2.a(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listContent = null;
    target.progressBar = null;

    this.target = null;
  }
}
