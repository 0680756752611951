/*
 * Turns a list of DrawerItem into RecyclerView rows: each row's views are found once in the
 * ViewHolder, and the drawing is left to the item. The items list is held by reference, and the
 * selected flags the click handler writes into it are what bind reads back.
 */
package drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.comedy.video.R;

import java.util.List;

/**
 * Rows of the drawer menu. A tap selects that row alone and tells onItemClickListener.
 */
public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.ViewHolder> {
    public final List<DrawerItem> items;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public DrawerMenuAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        items.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.drawer_icon);
            title = itemView.findViewById(R.id.drawer_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This can be RecyclerView.NO_POSITION (-1) while an update is pending; then no item
            // matches, every entry is cleared and the listener receives -1.
            int position = getBindingAdapterPosition();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = i == position;
            }
            // A full refresh, because both the old and the new selected rows change colour.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        }
    }
}
