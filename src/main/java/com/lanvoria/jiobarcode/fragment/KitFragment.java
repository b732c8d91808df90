package com.lanvoria.jiobarcode.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.al;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.adapter.KitAdapter;
import com.lanvoria.jiobarcode.model.KitItem;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;

import io.realm.m;

/**
 * Shows every stored kit item ordered by "sort", with one ad above the list. This fragment has no
 * remote listener.
 */
public class KitFragment extends Fragment {
    private KitAdapter adapter;
    private Unbinder binder;


    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;



    @BindView(R.id.list_content)
    RecyclerView listContent;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    private m realm;

    public void loadAd() {
        int itemHeight = 100;
        if (j().getInteger(R.integer.device_type) == 200) {
            itemHeight = 130;
        }
        c_2 adRequest = new c_2.a_2().b("05646CC4CFEFE61A59D63CFFE04C89E3").a();
        i adView = new i(i());
        adView.setAdUnitId(a(R.string.admob_app_ne));
        adView.setAdSize(new d_2(-1, itemHeight));
        adView.a(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void b() {
                if (o() && layoutAd != null) {
                    layoutAd.setVisibility(View.VISIBLE);
                }
            }
        });


        layoutAd.addView(adView);
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Reuses fragment_app, so that layout must keep the layout_ad, list_content and
        // progressbar ids.
        View rootView = inflater.inflate(R.layout.fragment_app, container, false);
        binder = ButterKnife.a(this, rootView);

        loadAd();
        // The store is opened with the view and closed in e(), so each view has its own instance.
        realm = m.m();
        listContent.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(i(), LinearLayoutManager.VERTICAL, false);
        listContent.setLayoutManager(mLayoutManager);
        listContent.setHasFixedSize(true);
        listContent.a(new al(i(), 1));
        adapter = new KitAdapter(this, realm.a(KitItem.class).b("sort"));
        listContent.setAdapter(adapter);

        return rootView;
    }



    /**
     * Only changes visibility when the bar is not already gone.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void e() {
        Log.d("JioAppFragment", "onDestroyView ");

        // Bindings are cleared before the store closes. A second call to binder.a() throws.
        binder.a();
        if (realm != null) {
            realm.close();
        }


        super.e();

    }
}
