/*
 * Lists the plan rows of one plan type from the local Realm store, lowest amount first, and mixes
 * in ad placeholder rows when ads are enabled. The type is passed through newInstance and read in
 * onCreate. onCreateView then opens Realm, configures the list and calls setupList. Placeholders
 * are PlanItem rows flagged isAd whose amount is one more than a chosen real item, so the
 * ascending sort puts each one right after that item unless amounts tie. createAd supplies the
 * banner itself, sized to the plan row height.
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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.adapter.PlanAdapter;
import com.lanvoria.jiobarcode.model.PlanItem;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.UUID;

public class PlanFragment extends Fragment {
    private PlanAdapter adapter;
    private Unbinder binder;
    @BindView(R.id.list_content)
    RecyclerView listContent;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    /**
     * Set once in onCreate. It filters rows by type and is stamped on each placeholder.
     */
    private int planType;
    private Realm realm;
    private RealmResults<PlanItem> results;

    /**
     * The plan type travels in the arguments under "data" and survives recreation of the fragment.
     * onCreate reads it back.
     */
    public static PlanFragment newInstance(int planType) {

            /*
             * Instantiate a new fragment
             */
        PlanFragment fragment = new PlanFragment();

            /*
             * Save the input parameters into a bundle.
             */
        Bundle args = new Bundle();
        args.putInt("data", planType);
        fragment.setArguments(args);


            /*
             * Return the instance
             */
        return fragment;
    }

    private void setupList() {
        // Row height in dp: 132, or 182 where device_type is 200. createAd uses the same pair.
        int itemHeight = 132;
        if (getResources().getInteger(R.integer.device_type) == 200) {
            itemHeight = 182;
        }
        // Sorted ascending by amount. The query also returns earlier isAd placeholders of this
        // type until they are deleted below.
        results = realm.where(PlanItem.class).equalTo("type", planType).findAllSorted("amount");
        adapter = new PlanAdapter(this, results);
        listContent.setAdapter(adapter);

        if (ActionUtils.shouldShowAds(getActivity())) {
            // Below two row heights of screenHeightDp, count is 0 and only the first placeholder is
            // added.
            final int count = getResources().getConfiguration().screenHeightDp / itemHeight - 1;
            Log.d("PlanFragment", "count " + count);
            // With no plans, no transaction runs and nothing is added.
            if (results.size() >= 1) {
                // ad placeholder right after the first item
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Placeholders from an earlier view of this fragment are removed first.
                        realm.where(PlanItem.class).equalTo("type", planType).equalTo("isAd", true).findAll().deleteAllFromRealm();
                        PlanItem item = results.get(0);
                        addPlaceholder(realm, item.getAmount() + 1);
                    }
                });
                // Example: a screenHeightDp of 640 and a row height of 132 give count = 640 / 132
                // - 1 = 3. With 11 results, adCount = (11 - 2) / 3 = 3, and placeholders follow
                // the items at indexes 3, 6 and 9. With a single result, (1 - 2) / 3 truncates to
                // 0.
                final int adCount = count > 0 ? (results.size() - 2) / count : 0;
                Log.d("PlanFragment", "adCount " + adCount);
                if (adCount >= 1) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (int i = 1; i <= adCount; i++) {
                                int index = count * i;
                                PlanItem item = results.get(index);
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
     * Must run inside a write transaction, and the realm parameter is that transaction's instance.
     * A fresh UUID makes copyToRealmOrUpdate insert a new row, and the amount doubles as the sort
     * key that places it.
     */
    private void addPlaceholder(Realm realm, int sort) {
        PlanItem placeHolder = new PlanItem();
        placeHolder.setId(UUID.randomUUID().toString());
        placeHolder.setAd(true);
        placeHolder.setAmount(sort);
        placeHolder.setType(planType);
        realm.copyToRealmOrUpdate(placeHolder);
    }

    /**
     * There is no timeout here. The progress bar stays until this is called, and the call needs
     * the view to be bound.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // This fragment binds no ad container, and no banner is added here.
        View rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        binder = ButterKnife.bind(this, rootView);
        // Opened with each view, because onDestroyView closes it.
        realm = Realm.getDefaultInstance();
        listContent.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listContent.setLayoutManager(mLayoutManager);
        listContent.setHasFixedSize(true);
        listContent.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));


        setupList();

        return rootView;
    }

    /**
     * Returns a full-width banner that is already loading, using the plan ad unit and the 132 or
     * 182 dp row height. It is attached to no view, so the caller places it.
     */
    public AdView createAd() {

        int itemHeight = 132;

        if (getResources().getInteger(R.integer.device_type) == 200) {
            itemHeight = 182;
        }


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("05C56BBCCDBD24F4C57CA66CE4045B00").build();

        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_plan_ne));
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, itemHeight));
        adView.loadAd(adRequest);
        return adView;


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // planType is set here, before the view is built, because setupList needs it.
        planType =  getArguments().getInt("data");
    }

    @Override
    public void onDestroyView() {
        Log.d("PlanFragment", "onDestroyView ");


        // The store closes before the bindings are cleared. A second call to binder.unbind() throws.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        binder.unbind();

        super.onDestroyView();

    }
}
