/*
 * Shows one category of app entries from the local Realm store in a list, and keeps that store in
 * step with a Firebase node named after the category. Each child under that node carries a sort
 * value. syncApp reads the matching record under "app" and writes a JioAppItem whose id is the
 * category followed by the child key, and removals delete that id. The list reads a live query
 * sorted by sort, and ad placeholder rows are mixed in when ads are enabled. A ten second timer
 * hides the progress bar and shows a network error unless stopLoading cancels it first. The Realm
 * instance, Firebase listener and timer all live from onCreateView to onDestroyView.
 */
package com.lanvoria.jiobarcode.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.UUID;

/**
 * Create it through newInstance, because onCreate reads the "data" string from getArguments()
 * without checking for a missing bundle.
 */
public class AppFragment extends Fragment {
    private AppAdapter adapter;
    private Unbinder binder;


    /**
     * Holds the top banner added by loadAd. Only the onAdLoaded callback makes it visible, and it
     * is null after unbind.
     */
    @BindView(R.id.layout_ad)
    FrameLayout layoutAd;



    @BindView(R.id.list_content)
    RecyclerView listContent;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;


    /**
     * A single-shot timeout: the interval equals the 10000 ms total, so only onFinish acts.
     */
    private CountDownTimer timer = new CountDownTimer(
            10000, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            stopLoading();
            // getContext and getString need an attached fragment, so the toast is skipped once the
            // fragment is detached.
            if (isAdded()) {
                Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };
    /**
     * Opened in onCreateView and closed in onDestroyView. The child listener and the syncApp
     * callbacks write through it.
     */
    private Realm realm;
    /**
     * Kept as a field so setupList can index into it when placing ad placeholders.
     */
    private RealmResults<JioAppItem> results;
    /**
     * The root "app" node, set in onCreate. syncApp reads one child of it per key.
     */
    private DatabaseReference appRef;
    private DatabaseReference categoryRef;
    /**
     * The category from the arguments. It names the Firebase node, filters rows by type and
     * prefixes each stored id.
     */
    private String category;
    /**
     * Mirrors the category node into Realm. Firebase calls onChildAdded for each existing child
     * and then for each new one. Every handler catches and drops any exception, so a child that
     * cannot be parsed or stored is skipped.
     */
    private ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildRemoved(final DataSnapshot snapshot) {
            try {
                final OrderedItem orderedItem = snapshot.getValue(OrderedItem.class);
                if(orderedItem!=null){
                    // Stored ids carry the category prefix. For example, category "games" and key
                    // "k1" give "gamesk1", so the same key in two categories maps to two rows.
                    final String key = category+snapshot.getKey();
                    // executeTransaction runs synchronously on this thread, so the delete is
                    // committed before the callback returns.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            JioAppItem item = realm.where(JioAppItem.class).equalTo("id",key).findFirst();
                            if (item != null) {
                                item.deleteFromRealm();
                            }
                        }
                    });
                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onChildAdded(final DataSnapshot snapshot, String previousChildName) {
            try {
                final OrderedItem item = snapshot.getValue(OrderedItem.class);
                // Children with no key or with a value that cannot be read as an OrderedItem are
                // ignored.
                if (item!=null && !TextUtils.isEmpty(snapshot.getKey())) {
                    final String key = snapshot.getKey();
                    // This runs a synchronous query on this thread's Realm. syncApp is called only
                    // when the query finds no item whose id equals the key.
                    JioAppItem appItem = realm.where(JioAppItem.class).equalTo("id", key).findFirst();
                    if(appItem==null){
                        // id is overwritten with the child key, which syncApp uses as the child
                        // name under "app".
                        item.id = key;
                        syncApp(item);
                    }
                }
            } catch (Exception ex) {

            }

        }

        @Override
        public void onCancelled(DatabaseError error) {}

        @Override
        public void onChildChanged(final DataSnapshot snapshot, String previousChildName) {
            try {
                final OrderedItem item = snapshot.getValue(OrderedItem.class);
                if (item!=null && !TextUtils.isEmpty(snapshot.getKey())) {
                    // Unlike onChildAdded, a change always re-syncs, so a new sort value or an
                    // edited app record is written over the existing row.
                    item.id = snapshot.getKey();
                    syncApp(item);
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Builds the adapter over the rows whose type equals the category, highest sort first. When
     * ads are enabled, it then adds isAd placeholder rows whose sort places them among the real
     * items. It needs realm, category and listContent to be ready, which onCreateView ensures by
     * calling it last.
     */
    private void setupList() {

        // Row height in dp: 100, or 130 where the device_type integer is 200. loadAd and createAd
        // use the same pair for banner heights.
        int itemHeight = 100;
        if (getResources().getInteger(R.integer.device_type) == 200) {
            itemHeight = 130;
        }
        results = realm.where(JioAppItem.class).equalTo("type",category).findAllSorted("sort",Sort.DESCENDING);
        adapter = new AppAdapter(this, results);
        listContent.setAdapter(adapter);

        if (ActionUtils.shouldShowAds(getActivity())) {

            // Below two row heights of screenHeightDp, count is 0 and no placeholders are added.
            // Example: 640 / 100 - 1 = 5; with 23 results, adCount = 4 and placeholders key off
            // indexes 4, 9, 14 and 19.
            final int count = getResources().getConfiguration().screenHeightDp / itemHeight - 1;
            Log.d("AppFragment", "count " + count);
            // Placeholders from an earlier view of this fragment are removed before they are
            // counted and added again.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(JioAppItem.class).equalTo("type", category).equalTo("isAd", true).findAll().deleteAllFromRealm();
                }
            });
            final int adCount = count > 0 ? results.size() / count : 0;
            Log.d("AppFragment", "adCount " + adCount);
            if (adCount >= 1) {
                // insert an ad placeholder after every screenful of items
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // With descending sort, a placeholder whose sort is one above the item at
                        // index lists directly before that item, unless another row already has
                        // that sort value.
                        for (int i = 1; i <= adCount; i++) {
                            int index = count * i - 1;
                            JioAppItem item = results.get(index);
                            long sort = item.getSort() + 1;
                            JioAppItem placeHolder = new JioAppItem();
                            // A random UUID gives each placeholder a new primary key, so
                            // copyToRealmOrUpdate inserts a row rather than replacing one.
                            placeHolder.setId(UUID.randomUUID().toString());
                            placeHolder.setAd(true);
                            placeHolder.setSort(sort);
                            placeHolder.setType(category);
                            realm.copyToRealmOrUpdate(placeHolder);
                        }
                    }
                });
            }
        }
    }


    /**
     * Reads the record under app/<id> once and writes it into Realm on a background thread through
     * executeTransactionAsync. That transaction gets its own Realm instance, so the code inside
     * uses the parameter, not the field. Nothing is written when the record cannot be read as a
     * PromoItem, and cancellation is ignored.
     */
    private void syncApp(final OrderedItem item){
        appRef.child(item.id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PromoItem promoItem = snapshot.getValue(PromoItem.class);
                        if (promoItem != null) {
                            // snapshot.getKey() equals item.id here because the read came from
                            // child(item.id), so the lookup and the new id both give category +
                            // item.id.
                            JioAppItem appItem = realm.where(JioAppItem.class).equalTo("id", category+snapshot.getKey()).findFirst();
                            if(appItem == null){
                                appItem = new JioAppItem();
                                appItem.setId(category+item.id);
                            }

                            appItem.setPackageName(promoItem.url);
                            appItem.setName(promoItem.name);
                            appItem.setDescription(promoItem.desc);
                            appItem.setImageUrl(promoItem.img);
                            // sort comes from the category child, not from the app record, so one
                            // app can sit at different positions in different categories.
                            appItem.setSort(item.sort);
                            appItem.setType(category);
                            // A null mode keeps whatever mode an existing row already has.
                            if (promoItem.mode != null) {
                                appItem.setMode(promoItem.mode);
                            }
                            realm.copyToRealmOrUpdate(appItem);
                        }
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }




    /**
     * The category travels in the arguments under "data", which onCreate reads back. Fragment
     * arguments are kept when the system recreates the fragment.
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
        fragment.setArguments(args);


            /*
             * Return the instance
             */
        return fragment;
    }

    /**
     * Adds a full-width banner, 100 or 130 dp tall, to layoutAd and starts loading it, so it must
     * run after binding. The load callback may arrive after onDestroyView, when unbind has nulled
     * layoutAd, which is why onAdLoaded checks isAdded and null.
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
     * Builds the same banner as loadAd, already loading, but attaches no listener and adds it to
     * no view. The caller must place it.
     */
    public AdView createAd() {

        int itemHeight = 100;

        if (getResources().getInteger(R.integer.device_type) == 200) {
            itemHeight = 130;
        }


        AdRequest adRequest = new AdRequest.Builder().addTestDevice("05C56BBCCDBD24F4C57CA66CE4045B00").build();
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.admob_app_ne));
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, itemHeight));
        adView.loadAd(adRequest);

        return adView;


    }


    /**
     * The order matters here. Views are bound before loadAd and setupList use them, and realm is
     * opened before the listener is attached and before setupList queries it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app, container, false);
        binder = ButterKnife.bind(this, rootView);
        // Opened with each view, because onDestroyView closes it.
        realm = Realm.getDefaultInstance();

        loadAd();

        // Starts the timeout, which stopLoading or onDestroyView cancels.
        timer.start();
        // With an empty category no Firebase listener is attached, and only rows already stored
        // are shown.
        if(!TextUtils.isEmpty(category)){
            categoryRef = FirebaseDatabase.getInstance().getReference(category);
            categoryRef.addChildEventListener(childListener);
        }

        listContent.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listContent.setLayoutManager(mLayoutManager);
        listContent.setHasFixedSize(true);
        listContent.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));


        setupList();

        return rootView;
    }

    /**
     * Cancels the timeout and hides the progress bar. It reads progressBar, so it must run while
     * the view is bound.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // category is set here, before the view is built, because building the view needs it.
        category =  getArguments().getString("data");
        appRef = FirebaseDatabase.getInstance().getReference("app");
    }


    /**
     * The teardown order matters. The timer is cancelled so onFinish cannot reach the unbound
     * progressBar. The child listener is removed before realm closes, so later Firebase events do
     * not write through a closed instance.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        if(categoryRef!=null){
            categoryRef.removeEventListener(childListener);
        }
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

        binder.unbind();


        super.onDestroyView();

    }
}
