/*
 * Base for drawer entries: the adapter calls bind for each row, and the row's click handler
 * rewrites selected.
 */
package drawer;

/**
 * One entry of the drawer menu. The adapter marks the tapped entry selected.
 */
public abstract class DrawerItem {
    public boolean selected;

    /**
     * Shows this entry in a row of R.layout.row_drawer_item.
     */
    public abstract void bind(DrawerMenuAdapter.ViewHolder holder);
}
