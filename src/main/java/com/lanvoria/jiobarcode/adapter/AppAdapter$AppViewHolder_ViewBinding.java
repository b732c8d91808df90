/*
 * Fills the app row holder's name, description and logo fields from the text_name, text_desc and
 * image_logo views of a row. unbind clears all three and the target, so the holder stops
 * referencing those views.
 */
package com.lanvoria.jiobarcode.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class AppAdapter$AppViewHolder_ViewBinding<T extends AppAdapter.AppViewHolder> implements Unbinder {
  protected T target;

  public AppAdapter$AppViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textName = null;
    target.textDesc = null;
    target.imageLogo = null;

    this.target = null;
  }
}
