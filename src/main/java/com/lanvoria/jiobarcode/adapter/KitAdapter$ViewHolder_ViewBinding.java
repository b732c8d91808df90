/*
 * Connects the kit row holder to its views by id: name and description text, logo image and the
 * install button. unbind nulls each field and the target, and a second call throws
 * IllegalStateException.
 */
package com.lanvoria.jiobarcode.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class KitAdapter$ViewHolder_ViewBinding<T extends KitAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public KitAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    // A row layout without button_install makes this lookup fail, so any layout given to this
    // holder needs that id.
    target.buttonInstall = Utils.findRequiredViewAsType(source, R.id.button_install, "field 'buttonInstall'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textName = null;
    target.textDesc = null;
    target.imageLogo = null;
    target.buttonInstall = null;

    this.target = null;
  }
}
