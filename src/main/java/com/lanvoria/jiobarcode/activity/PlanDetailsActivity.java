/*
 * Shows one prepaid or postpaid plan from Realm, looked up by the id in the "data" extra; an empty
 * or unknown id closes the screen at once. onCreate opens the Realm, adds a banner and fills the
 * views through bindPlan. onDestroy clears the banner, closes the Realm and counts the visit
 * toward MainActivity's interstitial. The plan kind comes from the id prefix, and data amounts
 * arrive as strings that may hold fractional gigabytes.
 */
package com.lanvoria.jiobarcode.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.model.PlanItem;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.lanvoria.jiobarcode.util.AdBannerHelper;

import io.realm.Realm;

public class PlanDetailsActivity extends AppCompatActivity {
    private Realm realm;
    private String planId;
    private PlanItem plan;

    @BindView(R.id.text_name)
    TextView name;
    @BindView(R.id.text_terms)
    TextView terms;
    @BindView(R.id.text_validity)
    TextView validity;
    @BindView(R.id.text_data)
    TextView data;
    @BindView(R.id.text_wifi)
    TextView wifi;
    @BindView(R.id.text_voice)
    TextView voice;
    @BindView(R.id.text_sms)
    TextView sms;
    @BindView(R.id.text_isd)
    TextView isd;
    @BindView(R.id.text_apps)
    TextView apps;
    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;

    /**
     * Any failure to build or add the banner is only logged, and the plan is still shown.
     */
    private void addAdView() {
        try {
            layoutAd.addView(AdBannerHelper.createBanner(this));
        } catch (Exception e) {
            Log.d("PlanDetailsActivity", "e " + e.getMessage());
        }
    }

    /**
     * Requires plan to be non-null, which onCreate checks before calling it.
     */
    private void bindPlan() {
        // Prepaid plan ids start with "pre_"
        if (plan.getId().startsWith("pre_")) {
            getSupportActionBar().setTitle(getString(R.string.plan_prepaid_title, plan.getAmount()));
            // Prepaid validity is a day count, for example 28 shows as "28 " followed by the days
            // string; postpaid plans show the bill-cycle text instead.
            validity.setText(plan.getValidity() + " " + getString(R.string.days));
            terms.setText(getString(R.string.terms_prepaid));
        } else {
            getSupportActionBar().setTitle(getString(R.string.plan_postpaid_title, plan.getAmount()));
            validity.setText(getString(R.string.bill_cycle));
            terms.setText(getString(R.string.terms_postpaid));
        }

        name.setText(plan.getName());

        // Fractional GB values are shown in MB
        if (plan.getData().contains(".")) {
            // Example: "1.5" contains a dot, parses to 1.5, times 1000 gives 1500.0, and the cast
            // shows 1500 MB; "10" has no dot and shows as 10 GB. The cast truncates any remainder,
            // and a dotted string that is not a number throws NumberFormatException.
            double amount = Double.parseDouble(plan.getData());
            amount *= 1000;
            data.setText(getString(R.string.g_data_beyond, ((int) amount) + " " + getString(R.string.mb)));
        } else {
            data.setText(getString(R.string.g_data_beyond, plan.getData() + " " + getString(R.string.gb)));
        }

        // Same rule for wifi: "0.5" shows as 500 MB and "2" as 2 GB.
        if (plan.getWifi().contains(".")) {
            double amount = Double.parseDouble(plan.getWifi());
            amount *= 1000;
            wifi.setText(getString(R.string.wifi_beyond, ((int) amount) + " " + getString(R.string.mb)));
        } else {
            wifi.setText(getString(R.string.wifi_beyond, plan.getWifi() + " " + getString(R.string.gb)));
        }

        // -1: no ISD, -2: rate cutter only, otherwise minutes with rate cutter
        if (plan.getIsd() == -1) {
            isd.setText("-");
        } else if (plan.getIsd() == -2) {
            isd.setText(getString(R.string.rate_cutter));
        } else {
            // Any other value, including 0 or negatives other than -1 and -2, goes into the format
            // string as the minute count.
            isd.setText(getString(R.string.mins_rate_cutter, plan.getIsd()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planId = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(planId)) {
            // Opened only for a non-empty id, so realm stays null after an early finish, and
            // onDestroy checks for that.
            realm = Realm.getDefaultInstance();
            plan = realm.where(PlanItem.class).equalTo("id", planId).findFirst();
            if (plan != null) {
                addAdView();
                bindPlan();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (layoutAd != null) {
            layoutAd.removeAllViews();
        }
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
        // Counted on every destruction, including an early finish for a missing plan.
        MainActivity.countAndShowInterstitial();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;

        int id = item.getItemId();

        // The up arrow just finishes, returning to whatever screen is below.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_share) {
            ActionUtils.shareApp(this);
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }
}
