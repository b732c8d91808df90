// Stand-in for Realm's RecyclerView adapter (realm-android-adapters can't be had here; see README).
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

/**
 * Lists a Realm collection. With autoUpdate, the list is refreshed after every transaction while
 * the adapter is attached to a RecyclerView.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected final LayoutInflater inflater;
    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    private final Runnable listener = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public RealmRecyclerViewAdapter(Context context, OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate) {
            Realm.addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Realm.removeChangeListener(listener);
    }
}
