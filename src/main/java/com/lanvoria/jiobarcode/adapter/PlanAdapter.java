/*
 * Shows plans from a live Realm collection in a RecyclerView, where each position is either a plan
 * row or an ad slot according to the item's ad flag. onCreateViewHolder inflates the layout for
 * the chosen kind and onBindViewHolder routes to bindPlan or bindAd. The fragment provides the ad
 * views. Labels for currency, data unit, days and so on are read from resources once in the
 * constructor and joined with item values. The first bound row hides the fragment's progress
 * indicator, and tapping a plan opens PlanDetailsActivity with its id.
 */
package com.lanvoria.jiobarcode.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.activity.PlanDetailsActivity;
import com.lanvoria.jiobarcode.fragment.PlanFragment;
import com.lanvoria.jiobarcode.model.PlanItem;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Lists plans from a live Realm collection. Entries whose ad flag is set are shown as ad
 * slots instead of plan rows.
 */
public class PlanAdapter extends RealmRecyclerViewAdapter<PlanItem, RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private final int viewTypePlan = 0;
    private final int viewTypeAd = 1;
    private PlanFragment fragment;
    private String currencySymbol;
    private String dataUnit;
    private String daysLabel;
    private String freeVoiceSmsLabel;
    /**
     * Guards the one-time hideProgress call in both onBindViewHolder and bindPlan.
     */
    private boolean notified;
    private String billCycleLabel;

    public PlanAdapter(PlanFragment fragment, OrderedRealmCollection<PlanItem> data) {
        // The true argument makes the adapter refresh itself when the Realm data changes.
        super(fragment.getContext(), data, true);
        this.fragment = fragment;
        currencySymbol = fragment.getString(R.string.rs);
        dataUnit = fragment.getString(R.string.gb);
        daysLabel = fragment.getString(R.string.days);
        freeVoiceSmsLabel = fragment.getString(R.string.free_voice_sms);
        billCycleLabel = fragment.getString(R.string.bill_cycle);
    }

    @Override
    public int getItemViewType(int position) {
        PlanItem item = getData().get(position);
        // flagged items are shown as ad slots
        return item.isAd() ? viewTypeAd : viewTypePlan;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null for any view type other than plan or ad.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case viewTypePlan:
                View view = inflater.inflate(R.layout.list_item_plan, parent, false);
                viewHolder = new PlanViewHolder(view);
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
            case viewTypePlan:
                bindPlan((PlanViewHolder) holder, position);
                break;
            case viewTypeAd:
                bindAd((AdViewHolder) holder);
                break;
        }

        // After a plan row, bindPlan has already set notified, so this branch only fires when the
        // first row bound is an ad.
        if (!notified) {
            if (fragment != null) {
                fragment.hideProgress();
            }

            notified = true;
        }
    }

    private void bindAd(AdViewHolder holder) {
        // Drops any ad left over from an earlier bind of this recycled holder before adding a new
        // one from the fragment.
        if (holder.layoutAd.getChildCount() > 0) {
            holder.layoutAd.removeAllViews();
        }

        holder.layoutAd.addView(fragment.createAd());
    }

    private void bindPlan(PlanViewHolder holder, int position) {
        PlanItem item = getData().get(position);
        // There is no separator, so amount 399 shows as the currency label immediately followed by
        // 399.
        holder.textAmount.setText(currencySymbol + item.getAmount());
        // Type 2 shows the bill cycle label in place of a day count; otherwise validity 28 shows
        // as 28, a space, then the days label.
        if (item.getType() == 2) {
            holder.textValidity.setText(billCycleLabel);
        } else {
            holder.textValidity.setText(item.getValidity() + " " + daysLabel);
        }
        // Data and Wi-Fi amounts share one unit label; data 2 shows as 2, a space, then the unit.
        holder.text4gValue.setText(item.getData() + " " + dataUnit);
        holder.textWifiValue.setText(item.getWifi() + " " + dataUnit);
        // Every plan row shows the same details text.
        holder.textDetails.setText(freeVoiceSmsLabel);

        if (!notified) {
            if (fragment != null) {
                fragment.hideProgress();
            }

            notified = true;
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_ad)
        FrameLayout layoutAd;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_amount)
        public TextView textAmount;
        @BindView(R.id.text_validity)
        public TextView textValidity;
        @BindView(R.id.text_4g_value)
        public TextView text4gValue;
        @BindView(R.id.text_wifi_value)
        public TextView textWifiValue;
        @BindView(R.id.text_details)
        public TextView textDetails;

        public PlanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlanItem item = getData().get(getAdapterPosition());
                    Intent intent = new Intent(context, PlanDetailsActivity.class);
                    // Only the plan id is passed, under the "data" extra.
                    intent.putExtra("data", item.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
