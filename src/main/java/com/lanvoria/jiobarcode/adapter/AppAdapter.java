/*
 * Shows a RecyclerView list backed by a live Realm collection of JioAppItem, with two row kinds
 * chosen per position: app rows and ad slots. getItemViewType picks the kind, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder routes to bindApp or bindAd. The owning
 * fragment supplies the ad views. It is also told once, on the first bind, to stop its loading
 * indicator. Tapping an app row either opens the store page or launches the app, depending on the
 * item's mode.
 */
package com.lanvoria.jiobarcode.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.fragment.AppFragment;
import com.lanvoria.jiobarcode.model.JioAppItem;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.bumptech.glide.Glide;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Lists app entries from a live Realm collection. Entries whose ad flag is set are shown as
 * ad slots instead of app rows.
 */
public class AppAdapter extends RealmRecyclerViewAdapter<JioAppItem, RecyclerView.ViewHolder> {
    private AppFragment fragment;
    /**
     * View type codes; getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
     * these values.
     */
    private final int viewTypeApp = 0;
    private final int viewTypeAd = 1;
    /**
     * Set after the first bind, so fragment.stopLoading runs at most once per adapter.
     */
    private boolean notified;

    public AppAdapter(AppFragment fragment, OrderedRealmCollection<JioAppItem> data) {
        // The true argument turns on automatic updates, so Realm changes to data refresh the list.
        super(fragment.getContext(), data, true);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        JioAppItem item = getData().get(position);
        // flagged items are shown as ad slots
        return item.isAd() ? viewTypeAd : viewTypeApp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes above.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case viewTypeApp:
                View view = inflater.inflate(R.layout.list_item_app, parent, false);
                viewHolder = new AppViewHolder(view);
                break;
            case viewTypeAd:
                view = inflater.inflate(R.layout.list_item_ad, parent, false);
                viewHolder = new AdViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case viewTypeApp:
                bindApp((AppViewHolder) holder, position);
                break;
            case viewTypeAd:
                bindAd((AdViewHolder) holder);
                break;
        }

        // Runs after either kind of row, so an ad in the first bound position also ends the
        // loading state.
        if (!notified) {
            if (fragment != null) {
                fragment.stopLoading();
            }

            notified = true;
        }
    }

    private void bindAd(AdViewHolder holder) {
        // A recycled holder may still contain a previous ad view; clearing it first keeps one ad
        // per slot.
        if (holder.layoutAd.getChildCount() > 0) {
            holder.layoutAd.removeAllViews();
        }

        holder.layoutAd.addView(fragment.createAd());
    }

    private void bindApp(AppViewHolder holder, int position) {
        try {
            JioAppItem item = getData().get(position);

            // version 1 refers to a bundled drawable, otherwise the image is loaded remotely
            if (item.getVersion() != null && item.getVersion() == 1) {
                // imageUrl is used here as a resource name, resolved with getIdentifier against
                // this package's drawables.
                holder.imageLogo.setImageDrawable(ContextCompat.getDrawable(context,
                        context.getResources().getIdentifier(item.getImageUrl(), "drawable", context.getPackageName())));
            } else {
                // Any other version, including null, passes imageUrl to Glide, which shows the
                // accent color until the image arrives.
                Glide.with(context).load(item.getImageUrl()).placeholder(R.color.colorAccentLight).into(holder.imageLogo);
            }

            holder.textName.setText(item.getName());
            holder.textDesc.setText(item.getDescription());
        } catch (Exception e) {
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_logo)
        public ImageView imageLogo;
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_desc)
        public TextView textDesc;

        public AppViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JioAppItem item = getData().get(getAdapterPosition());
                    // Rows without a package name do nothing on tap.
                    if (item == null || TextUtils.isEmpty(item.getPackageName())) {
                        return;
                    }
                    // Mode null opens the store listing, mode 1 launches the installed app, and
                    // any other mode does nothing.
                    if (item.getMode() == null) {
                        ActionUtils.openStore(fragment.getContext(), item.getPackageName());
                    } else if (item.getMode() == 1) {
                        ActionUtils.launchApp(context, item.getPackageName());
                    }
                }
            });
        }
    }

    /**
     * Holds the FrameLayout that bindAd fills with a fresh ad view on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_ad)
        FrameLayout layoutAd;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
