/*
 * Assigns the four view fields of a KitDetailsActivity from its layout by resource id, and unbind
 * sets them back to null.
 */
package com.lanvoria.jiobarcode.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class KitDetailsActivity_ViewBinding<T extends KitDetailsActivity> implements Unbinder {
    protected T target;

    public KitDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing from the layout or the view is of another class, so a broken layout fails at
        // bind time.
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
        target.textNote = Utils.findRequiredViewAsType(source, R.id.text_note, "field 'textNote'", TextView.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first call leaves target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textName = null;
        target.textDesc = null;
        target.textNote = null;
        target.layoutAd = null;

        this.target = null;
    }
}
