/*
 * Supplies one tile per background style to a horizontal RecyclerView, while
 * BackgroundViewHolder.bind does all per-tile work by reading this adapter's fields directly. The
 * selected position is static, so every adapter instance shares it and it outlives any one of
 * them. Width and overlay changes show only once tiles are rebound.
 */
package com.cylatra.application.background;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.settings.Config;
import com.cylatra.settings.Preferences;

public class BackgroundAdapter
    extends RecyclerView.Adapter<BackgroundViewHolder>
{

    /**
     * Starts at 0, so the first style counts as selected until a tile is clicked; only the click
     * handler in BackgroundViewHolder writes it.
     */
    protected static int selectedPosition;

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    protected Preferences prefs;

    protected View.OnClickListener itemClickListener;

    protected int itemWidth;

    protected boolean overlayEnabled;

    protected Bitmap overlayBitmap;

    public void setOverlay(boolean enabled, Bitmap overlay) {
        overlayEnabled = enabled;
        overlayBitmap = overlay;
    }

    public void setPrefs(Preferences prefs) {
        this.prefs = prefs;
    }

    public BackgroundAdapter setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One item per background style, bundled and added.
        return Config.getBackgroundStyleCount();
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder backgroundViewHolder, int position) {
        backgroundViewHolder.bind(this);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BackgroundViewHolder.create(parent);
    }

}
