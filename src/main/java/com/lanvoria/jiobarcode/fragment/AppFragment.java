package com.lanvoria.jiobarcode.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.al;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.adapter.AppAdapter;
import com.lanvoria.jiobarcode.model.JioAppItem;
import com.lanvoria.jiobarcode.remote.OrderedItem;
import com.lanvoria.jiobarcode.remote.PromoItem;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;
import com.google.firebase.database.b;
import com.google.firebase.database.c;
import com.google.firebase.database.e;
import com.google.firebase.database.g;
import com.google.firebase.database.n;

import io.realm.aa;
import io.realm.m;
import io.realm.y;

import java.util.UUID;

/**
 * Lists the items of one category from the local store, updates them from the remote category
 * node, and inserts ad placeholder rows into the list when ads are enabled.
 */
public class AppFragment extends Fragment {
    private AppAdapter adapter;
    private Unbinder binder;


    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;



    @BindView(R.id.list_content)
    RecyclerView listContent;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;


    /**
     * Interval and total are both 10 seconds, so onTick does no useful work. If nothing cancels
     * the timer first, loading stops and a network error toast is shown.
     */
    private CountDownTimer timer = new CountDownTimer(
            10000, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            stopLoading();
            if (o()) {
                Toast.makeText(i(), a(R.string.network_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
    private m realm;
    private y<JioAppItem> results;
    private e appRef;
    private e categoryRef;
    private String category;
    private com.google.firebase.database.a_2 childListener = new com.google.firebase.database.a_2() {
        @Override
        public void a(final b snapshot) {
            try {
                final OrderedItem orderedItem = snapshot.a(OrderedItem.class);
                if(orderedItem!=null){
                    // Stored ids are the category followed by the child key, so the same key under
                    // two categories gives two separate rows.
                    final String key = category+snapshot.b();
                    realm.a(new m.a_2() {
                        @Override
                        public void a(m realm) {
                            JioAppItem item = realm.a(JioAppItem.class).a("id",key).b();
                            if (item != null) {
                                item.q();
                            }
                        }
                    });
                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void c(b snapshot, String previousChildName) {
        }

        @Override
        public void a(final b snapshot, String previousChildName) {
            try {
                final OrderedItem item = snapshot.a(OrderedItem.class);
                // Children that do not map to OrderedItem or have an empty key are ignored.
                // Exceptions are swallowed, so one bad child cannot stop the listener.
                if (item!=null && !TextUtils.isEmpty(snapshot.b())) {
                    final String key = snapshot.b();
                    JioAppItem appItem = realm.a(JioAppItem.class).a("id", key).b();
                    if(appItem==null){
                        item.id = key;
                        syncApp(item);
                    }
                }
            } catch (Exception ex) {

            }

        }

        @Override
        public void a(c error) {}

        @Override
        public void b(final b snapshot, String previousChildName) {
            try {
                final OrderedItem item = snapshot.a(OrderedItem.class);
                if (item!=null && !TextUtils.isEmpty(snapshot.b())) {
                    // Every change fetches the app details again, whatever is already stored.
                    item.id = snapshot.b();
                    syncApp(item);
                }
            } catch (Exception ex) {

            }
        }
    };

    private void setupList() {

        int itemHeight = 100;
        // device_type 200 gets taller rows (130 instead of 100). The ad size uses the same rule,
        // so ads and placeholders match the row height.
        if (j().getInteger(R.integer.device_type) == 200) {
            itemHeight = 130;
        }
        // Descending by "sort": a placeholder given an item's sort + 1 lands just ahead of that
        // item, unless the row above already has that value.
        results = realm.a(JioAppItem.class).a("type",category).a("sort",aa.DESCENDING);
        adapter = new AppAdapter(this, results);
        listContent.setAdapter(adapter);

        if (ActionUtils.shouldShowAds(h())) {

            // Needs screenHeightDp of at least two row heights so that count is at least 1.
            // Example: 640 / 100 - 1 = 5; with 23 results, adCount = 4 and placeholders key off
            // indexes 4, 9, 14 and 19.
            final int count = j().getConfiguration().screenHeightDp / itemHeight - 1;
            Log.d("AppFragment", "count " + count);
            final int adCount = results.size() / count;
            Log.d("AppFragment", "adCount " + adCount);
            if (adCount >= 1) {
                // insert an ad placeholder after every screenful of items
                realm.a(new m.a_2() {
                    @Override
                    public void a(m realm) {
                        for (int i = 1; i <= adCount; i++) {
                            int index = count * i - 1;
                            JioAppItem item = results.a(index);
                            long sort = item.getSort() + 1;
                            JioAppItem placeHolder = new JioAppItem();
                            // A random id makes each placeholder a new row instead of overwriting
                            // an app row.
                            placeHolder.setId(UUID.randomUUID().toString());
                            placeHolder.setAd(true);
                            placeHolder.setSort(sort);
                            placeHolder.setType(category);
                            realm.b(placeHolder);
                        }
                    }
                });
            }
        }
    }


    /**
     * Reads the app details under "app/<id>" and writes a row with id category + id. The sort
     * value comes from the ordered entry, not from the promo data.
     */
    private void syncApp(final OrderedItem item){
        appRef.a(item.id).a(new n() {
            @Override
            public void a(final b snapshot) {
                realm.b(new m.a_2() {
                    @Override
                    public void a(m realm) {
                        PromoItem promoItem = snapshot.a(PromoItem.class);
                        if (promoItem != null) {
                            JioAppItem appItem = realm.a(JioAppItem.class).a("id", category+snapshot.b()).b();
                            if(appItem == null){
                                appItem = new JioAppItem();
                                appItem.setId(category+item.id);
                            }

                            appItem.setUrl(promoItem.url);
                            appItem.setName(promoItem.name);
                            appItem.setDesc(promoItem.desc);
                            appItem.setImg(promoItem.img);
                            appItem.setSort(item.sort);
                            appItem.setType(category);
                            // An absent mode leaves the stored mode unchanged.
                            if (promoItem.mode != null) {
                                appItem.setMode(promoItem.mode);
                            }
                            realm.b(appItem);
                        }
                    }
                });
            }

            @Override
            public void a(c databaseError) {

            }
        });
    }




    /**
     * The category travels under "data". An empty category means no remote listener is attached.
     */
    public static AppFragment newInstance(String category) {

            /*
             * Instantiate a new fragment
             */
        AppFragment fragment = new AppFragment();

            /*
             * Save the input parameters into a bundle.
             */
        Bundle args = new Bundle();
        args.putString("data", category);
        fragment.g(args);


            /*
             * Return the instance
             */
        return fragment;
    }

    /**
     * Row height follows the same device_type rule as setupList. The container is made visible
     * only from the listener callback.
     */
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

    /**
     * Builds a row-height ad view without attaching it; the caller decides where it goes.
     */
    public i createAd() {

        int itemHeight = 100;

        if (j().getInteger(R.integer.device_type) == 200) {
            itemHeight = 130;
        }


        c_2 adRequest = new c_2.a_2().b("05646CC4CFEFE61A59D63CFFE04C89E3").a();
        i adView = new i(i());
        adView.setAdUnitId(a(R.string.admob_app_ne));
        adView.setAdSize(new d_2(-1, itemHeight));
        adView.a(adRequest);

        return adView;


    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app, container, false);
        // Binding must come first, because loadAd, the list setup and stopLoading all use bound
        // views.
        binder = ButterKnife.a(this, rootView);

        loadAd();

        // The timer starts before the listener is attached, so the timeout also covers the first
        // remote data.
        timer.start();
        if(!TextUtils.isEmpty(category)){
            categoryRef = g.a().a(category);
            categoryRef.a(childListener);
        }

        listContent.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(i(), LinearLayoutManager.VERTICAL, false);
        listContent.setLayoutManager(mLayoutManager);
        listContent.setHasFixedSize(true);
        listContent.a(new al(i(), 1));


        setupList();

        return rootView;
    }

    /**
     * Can be called repeatedly. The bar is only hidden if it is still showing.
     */
    public void stopLoading() {
        if (timer != null) {
            timer.cancel();
        }
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // category and the store are set here, before the view is built, because building the view
        // needs both.
        category =  g().getString("data");
        realm = m.m();
        appRef = g.a().a("app");
    }


    @Override
    public void e() {
        // The timer and listener are stopped before the store closes, so their callbacks do not
        // run against a closed store.
        if (timer != null) {
            timer.cancel();
        }
        if(categoryRef!=null){
            categoryRef.b(childListener);
        }
        if (realm != null && !realm.a()) {
            realm.close();
        }

        // Must run only once per binding; a second call throws.
        binder.a();


        super.e();

    }
}
