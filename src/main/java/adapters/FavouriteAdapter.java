/*
 * Binds a list of add-ons to rows that each show a title and a save toggle. The caller supplies
 * both the list and the database. The adapter queries the database on every bind and every toggle
 * tap, so the icon follows the stored state rather than any flag on the item. Row taps go to the
 * listener set through setOnItemClickListener, which receives the whole list and the tapped
 * position. With no listener set, row taps do nothing.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.mod.minecraftmcpe.R;

import database.FavouriteDatabase;

import models.FavouriteItem;

import java.util.List;

/**
 * Rows of add-ons for both the add-on list and the favourites. A row shows the title and a toggle
 * that saves the add-on in, or removes it from, the database the adapter was given.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, List<FavouriteItem> items, int pos);
    }

    private final Activity activity;
    private final List<FavouriteItem> items;
    private final FavouriteDatabase database;
    /**
     * Null until setOnItemClickListener is called. Each row checks it at tap time, so a listener
     * set after binding still takes effect.
     */
    private OnItemClickListener listener;

    public FavouriteAdapter(Activity activity, List<FavouriteItem> items, FavouriteDatabase database) {
        this.activity = activity;
        this.items = items;
        this.database = database;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_favourite, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FavouriteItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.showSaved(database.isFavourite(item));

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, not captured at bind, so it matches
                // the row's place in the adapter at that moment.
                listener.onItemClick(v, items, holder.getAdapterPosition());
            }
        });

        holder.favourite.setOnClickListener(v -> {
            // The state is read again from the database rather than from what the icon shows, so a
            // save or removal made elsewhere since binding is honoured. A saved item is removed
            // and an unsaved one is added.
            boolean save = !database.isFavourite(item);
            if (save) {
                database.addFavourite(item);
            } else {
                database.removeFavourite(item);
            }
            holder.showSaved(save);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView favourite;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_title);
            favourite = view.findViewById(R.id.item_favourite);
        }

        void showSaved(boolean saved) {
            favourite.setImageResource(saved ? R.drawable.favourite_on : R.drawable.favourite_off);
            favourite.setSelected(saved);
        }
    }
}
