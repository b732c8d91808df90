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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.adapter.PlanAdapter;
import com.lanvoria.jiobarcode.model.PlanItem;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;

import io.realm.m;
import io.realm.y;

import java.util.UUID;

/**
 * Lists stored plans of one type by amount and inserts ad placeholder rows when ads are enabled.
 */
public class PlanFragment extends Fragment {
    private PlanAdapter adapter;
    private Unbinder binder;
    @BindView(R.id.list_content)
    RecyclerView listContent;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    private int planType;
    private m realm;
    private y<PlanItem> results;

    public static PlanFragment newInstance(int data) {

            /*
             * Instantiate a new fragment
             */
        PlanFragment fragment = new PlanFragment();

            /*
             * Save the input parameters into a bundle.
             */
        Bundle args = new Bundle();
        args.putInt("data", data);
        fragment.g(args);


            /*
             * Return the instance
             */
        return fragment;
    }

    private void setupList() {
        int itemHeight = 132;
        // device_type 200 gets taller rows (182 instead of 132). createAd uses the same heights.
        if (j().getInteger(R.integer.device_type) == 200) {
            itemHeight = 182;
        }
        // Ascending by "amount": a placeholder given an item's amount + 1 sorts right after it.
        results = realm.a(PlanItem.class).a("type", Integer.valueOf(planType)).a("amount");
        adapter = new PlanAdapter(this, results);
        listContent.setAdapter(adapter);

        if (ActionUtils.shouldShowAds(h())) {
            // Needs screenHeightDp of at least two row heights so that count is at least 1.
            final int count = j().getConfiguration().screenHeightDp / itemHeight - 1;
            Log.d("PlanFragment", "count " + count);
            if (results.size() >= 1) {
                // ad placeholder right after the first item
                realm.a(new m.a_2() {
                    @Override
                    public void a(m realm) {
                        PlanItem item = results.a(0);
                        addPlaceholder(realm, item.getAmount() + 1);
                    }
                });
                // Example: count 5 and 13 results give (13 - 2) / 5 = 2, so further placeholders
                // key off indexes 5 and 10.
                final int adCount = (results.size() - 2) / count;
                Log.d("PlanFragment", "adCount " + adCount);
                if (adCount >= 1) {
                    realm.a(new m.a_2() {
                        @Override
                        public void a(m realm) {
                            for (int i = 1; i <= adCount; i++) {
                                int index = count * i;
                                PlanItem item = results.a(index);
                                int sort = item.getAmount() + 1;
                                addPlaceholder(realm, sort);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * The amount doubles as the sort key, and the type keeps the placeholder inside this
     * fragment's query. A random id makes it a new row.
     */
    private void addPlaceholder(m realm, int sort) {
        PlanItem placeHolder = new PlanItem();
        placeHolder.setId(UUID.randomUUID().toString());
        placeHolder.setAd(true);
        placeHolder.setAmount(sort);
        placeHolder.setType(planType);
        realm.b(placeHolder);
    }

    public void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        binder = ButterKnife.a(this, rootView);
        listContent.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(i(), LinearLayoutManager.VERTICAL, false);
        listContent.setLayoutManager(mLayoutManager);
        listContent.setHasFixedSize(true);
        listContent.a(new al(i(), 1));


        setupList();

        return rootView;
    }

    /**
     * Uses the plan ad unit, with a height that matches the plan rows.
     */
    public i createAd() {

        int itemHeight = 132;

        if (j().getInteger(R.integer.device_type) == 200) {
            itemHeight = 182;
        }


        c_2 adRequest = new c_2.a_2().b("05646CC4CFEFE61A59D63CFFE04C89E3").a();

        i adView = new i(i());
        adView.setAdUnitId(a(R.string.admob_plan_ne));
        adView.setAdSize(new d_2(-1, itemHeight));
        adView.a(adRequest);
        return adView;


    }


    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // planType and the store are set here, before the view is built, because setupList needs
        // both.
        planType =  g().getInt("data");
        realm = m.m();
    }

    @Override
    public void e() {
        Log.d("PlanFragment", "onDestroyView ");


        // The store closes before the bindings are cleared. A second call to binder.a() throws.
        if (realm != null && !realm.a()) {
            realm.close();
        }

        binder.a();

        super.e();

    }
}
