/*
 * Shows kit items from a live Realm collection in a RecyclerView, with one layout for every row.
 * onBindViewHolder hands each row to bindView. bindView fills the logo from a drawable resource
 * named by the item, then sets the fixed button label, the name and an HTML description. The first
 * row bound without error tells the fragment to hide its progress indicator. Tapping a row opens
 * KitDetailsActivity for that kit's id.
 */
package com.lanvoria.jiobarcode.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.activity.KitDetailsActivity;
import com.lanvoria.jiobarcode.fragment.KitFragment;
import com.lanvoria.jiobarcode.model.KitItem;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Extends the raw adapter type, so items from getData() are cast to KitItem wherever they are
 * read.
 */
public class KitAdapter extends RealmRecyclerViewAdapter {
    private String buttonText;
    private KitFragment fragment;
    private boolean notified;

    public KitAdapter(KitFragment fragment, OrderedRealmCollection<KitItem> data) {
        super(fragment.getContext(), data, true);
        this.fragment = fragment;
        // Read once here, so every row shows the same button label.
        buttonText = fragment.getString(R.string.view_offer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ViewHolder) holder, position);
    }

    public void bindView(ViewHolder holder, int position) {
        try {
            KitItem item = (KitItem) getData().get(position);
            // getIdentifier turns imageUrl into a drawable id from this app's package.
            holder.imageLogo.setImageDrawable(ContextCompat.getDrawable(context,
                    context.getResources().getIdentifier(item.getImageUrl(), "drawable", context.getPackageName())));
            holder.buttonInstall.setText(buttonText);
            holder.textName.setText(item.getName());
            Spanned desc = null;
            // The two-argument fromHtml exists from Android N; older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                desc = Html.fromHtml(item.getDescription(), 0);
            } else {
                desc = Html.fromHtml(item.getDescription());
            }
            holder.textDesc.setText(desc);

            // Sits inside the try, so hideProgress waits for the first bind that finishes without
            // an exception.
            if (!notified) {
                if (fragment != null) {
                    fragment.hideProgress();
                }

                notified = true;
            }
        } catch (Exception e) {
            Log.d("KitAdapter", "error " + e.getMessage());
        }
    }

    /**
     * Ignores viewType: every row uses list_item_app, which must contain the button_install view
     * that the holder binds.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_app, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_name)
        public TextView textName;
        @BindView(R.id.text_desc)
        public TextView textDesc;
        @BindView(R.id.image_logo)
        public ImageView imageLogo;
        @BindView(R.id.button_install)
        public Button buttonInstall;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KitItem item = (KitItem) getData().get(getAdapterPosition());
                    Intent i = new Intent(context, KitDetailsActivity.class);
                    // The details screen receives only the kit id, under the "data" extra.
                    i.putExtra("data", item.getId());
                    context.startActivity(i);
                }
            });
        }
    }

}
