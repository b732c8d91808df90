/*
 * Assigns the toolbar, tab layout and view pager fields of a MainActivity from its layout, and
 * unbind sets them back to null.
 */
package com.lanvoria.jiobarcode.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // These fields must be filled before MainActivity.onCreate calls setSupportActionBar and
        // setupViewPager, which use them.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_main, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Each binding can be unbound once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tabLayout = null;
        target.mViewPager = null;

        this.target = null;
    }
}
