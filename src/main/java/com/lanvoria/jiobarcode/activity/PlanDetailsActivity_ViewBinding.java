/*
 * Assigns the ten view fields of a PlanDetailsActivity from its layout by resource id, and unbind
 * sets all of them to null and drops the target.
 */
package com.lanvoria.jiobarcode.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvoria.jiobarcode.R;

public class PlanDetailsActivity_ViewBinding<T extends PlanDetailsActivity> implements Unbinder {
    protected T target;

    public PlanDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent or the view is not the
        // requested class, so a layout missing any of these ids fails at bind time.
        target.name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'name'", TextView.class);
        target.terms = Utils.findRequiredViewAsType(source, R.id.text_terms, "field 'terms'", TextView.class);
        target.validity = Utils.findRequiredViewAsType(source, R.id.text_validity, "field 'validity'", TextView.class);
        target.data = Utils.findRequiredViewAsType(source, R.id.text_data, "field 'data'", TextView.class);
        target.wifi = Utils.findRequiredViewAsType(source, R.id.text_wifi, "field 'wifi'", TextView.class);
        // voice, sms and apps are looked up here even though bindPlan never writes to them, so
        // their ids must still exist in activity_plan_details.
        target.voice = Utils.findRequiredViewAsType(source, R.id.text_voice, "field 'voice'", TextView.class);
        target.sms = Utils.findRequiredViewAsType(source, R.id.text_sms, "field 'sms'", TextView.class);
        target.isd = Utils.findRequiredViewAsType(source, R.id.text_isd, "field 'isd'", TextView.class);
        target.apps = Utils.findRequiredViewAsType(source, R.id.text_apps, "field 'apps'", TextView.class);
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.terms = null;
        target.validity = null;
        target.data = null;
        target.wifi = null;
        target.voice = null;
        target.sms = null;
        target.isd = null;
        target.apps = null;
        target.layoutAd = null;

        // Clearing target means this binding no longer keeps the activity reachable.
        this.target = null;
    }
}
