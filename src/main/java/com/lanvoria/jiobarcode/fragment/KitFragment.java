/*
 * Shows every KitItem from the local Realm store, lowest sort first, in a vertical list under a
 * banner ad. It reuses the fragment_app layout, so it binds the same three ids as AppFragment. It
 * has no timeout and takes no arguments, and the progress bar stays until a caller invokes
 * hideProgress.
 */
package com.lanvoria.jiobarcode.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.realm.Realm;

public class KitFragment extends Fragment {
    private KitAdapter adapter;
    private Unbinder binder;


    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;



    @BindView(R.id.list_content)
    RecyclerView listContent;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    private Realm realm;

    /**
     * Builds the same banner as AppFragment.loadAd: full width, 100 or 130 dp tall, and shown only
     * after onAdLoaded. The isAdded and null checks cover a load that finishes after the view is
     * gone.
     */
    public void loadAd() {
        int itemHeight = 100;
        if (getResources().getInteger(R.integer.device_type) == 200) {
            itemHeight = 130;
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("05C56BBCCDBD24F4C57CA66CE4045B00").build();
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_app_ne));
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, itemHeight));
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (isAdded() && layoutAd != null) {
                    layoutAd.setVisibility(View.VISIBLE);
                }
            }
        });


        layoutAd.addView(adView);
    }


    /**
     * Binding comes first because loadAd adds the banner to the bound layoutAd.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app, container, false);
        binder = ButterKnife.bind(this, rootView);

        loadAd();
        // The store is opened with the view and closed in onDestroyView(), so each view has its own instance.
        realm = Realm.getDefaultInstance();
        listContent.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listContent.setLayoutManager(mLayoutManager);
        listContent.setHasFixedSize(true);
        listContent.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The query has no filter, so every KitItem row appears. It runs on the realm just opened,
        // which stays open until onDestroyView.
        adapter = new KitAdapter(this, realm.where(KitItem.class).findAllSorted("sort"));
        listContent.setAdapter(adapter);

        return rootView;
    }



    /**
     * Reads progressBar, so it only works while the view is bound.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        Log.d("KitFragment", "onDestroyView ");

        // Bindings are cleared before the store closes. A second call to binder.unbind() throws.
        binder.unbind();
        // realm is reopened in every onCreateView, so closing it here pairs each
        // getDefaultInstance with one close.
        if (realm != null) {
            realm.close();
        }


        super.onDestroyView();

    }
}
