/*
 * A fixed icon-and-title entry whose bind paints both views in one colour, chosen by the inherited
 * selected flag.
 */
package drawer;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melvalia.comedy.video.R;

/**
 * A drawer entry with an icon and a title. The icon may be null.
 */
public class DrawerItemImpl extends DrawerItem {
    public final Drawable icon;
    public final String title;

    public DrawerItemImpl(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public void bind(DrawerMenuAdapter.ViewHolder holder) {
        // The selected entry is drawn in the accent colour, the others in the primary colour.
        int color = ContextCompat.getColor(holder.itemView.getContext(), selected ? R.color.colorAccent : R.color.colorPrimary);
        holder.icon.setImageDrawable(icon);
        // The tint is set again on every bind, so a row reused from a selected entry is recoloured
        // correctly.
        holder.icon.setColorFilter(color);
        holder.title.setText(title);
        holder.title.setTextColor(color);
    }
}
