/*
 * Shows one welcome-offer kit, looked up in Realm by the id passed as the "data" extra, and closes
 * itself when the id is empty or no row matches. The Realm opened in onCreate stays open while the
 * screen is shown, since the managed kit read from it is only usable while that instance is open.
 * onDestroy clears the banner and closes the Realm. Each destruction also counts toward the
 * interstitial that MainActivity shows.
 */
package com.lanvoria.jiobarcode.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.model.KitItem;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.lanvoria.jiobarcode.util.AdBannerHelper;

import io.realm.Realm;

public class KitDetailsActivity extends AppCompatActivity {
    private Realm realm;
    private String kitId;
    private KitItem kit;

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.text_note)
    TextView textNote;
    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;

    /**
     * Any exception from building or adding the banner is only logged, so the kit details still
     * appear without an ad.
     */
    private void addAdView() {
        try {
            layoutAd.addView(AdBannerHelper.createBanner(this));
        } catch (Exception e) {
            Log.d("KitDetailsActivity", "e " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_details);

        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        kitId = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(kitId)) {
            // Opened only when an id is present, so realm stays null after an early finish, and
            // onDestroy checks for that.
            realm = Realm.getDefaultInstance();
            kit = realm.where(KitItem.class).equalTo("id", kitId).findFirst();
            if (kit != null) {
                addAdView();
                textName.setText(kit.getName());
                textDesc.setText(kit.getDescription());
                // The note view is made visible only for a non-empty note; otherwise it keeps the
                // visibility set in the layout.
                if (!TextUtils.isEmpty(kit.getNote())) {
                    textNote.setVisibility(View.VISIBLE);
                    textNote.setText(getString(R.string.note, kit.getNote()));
                }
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
        // Runs after super.onDestroy on every destruction, including when onCreate finished early
        // because no kit was found, so such visits also count toward the interstitial threshold.
        MainActivity.countAndShowInterstitial();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;

        int id = item.getItemId();

        // The toolbar up arrow just finishes this screen, returning to whatever screen is below
        // it.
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
