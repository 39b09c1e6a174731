/*
 * Holds one background tile: an image that BitmapCache draws for the tile's style index, an
 * optional shared overlay image, and a tinted foreground plus raised elevation that mark the
 * selected tile. bind takes width, prefs, overlay and listener from the adapter. Its click handler
 * updates the adapter's static selection, calls the host listener, then rebinds the old and new
 * tiles so only one shows as selected.
 */
package com.cylatra.application.background;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.AppContext;
import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.render.R;

public class BackgroundViewHolder
    extends RecyclerView.ViewHolder
{

    public ImageView imageView;

    public ImageView selectedView;

    public ImageView foregroundView;

    public ImageView decorationView;

    public BackgroundViewHolder(View view) {
        super(view);

        this.imageView = view.findViewById(R.id.image);
        this.decorationView = view.findViewById(R.id.decoration);
        this.selectedView = view.findViewById(R.id.selected);
        this.foregroundView = view.findViewById(R.id.foreground);

        {
            int rgb = AppContext.getInstance().getResources().getColor(R.color.selection_overlay);
            // Alpha 140 of 255 gives the selection tint about 55% opacity while keeping the
            // colour's RGB.
            int transparentColor = Color.argb(140, Color.red(rgb), Color.green(rgb), Color.blue(rgb));

            this.foregroundView.setBackgroundColor(transparentColor);
        }
    }

    public static BackgroundViewHolder create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new BackgroundViewHolder(inflater.inflate(R.layout.item_background, parent, false));
    }

    public void bind(BackgroundAdapter adapter) {
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = adapter.itemWidth;
        itemView.setLayoutParams(layoutParams);
        itemView.invalidate();
        itemView.requestLayout();

        final int position = getAdapterPosition();

        final String backgroundKey = "background_style_v3";

        // Cleared first so a reused view does not show the previous style while BitmapCache loads
        // this one.
        imageView.setImageBitmap(null);
        BitmapCache.showBitmap(backgroundKey, imageView, position, adapter.prefs);

        // A recycled overlay bitmap cannot be drawn, so it is treated like no overlay.
        if (adapter.overlayEnabled
                && adapter.overlayBitmap != null && !adapter.overlayBitmap.isRecycled()) {

            decorationView.setImageBitmap(adapter.overlayBitmap);
        } else {
            decorationView.setImageBitmap(null);
        }

        // position is captured at bind time, and the listener is replaced on every bind so it
        // stays in step with the item the view now shows.
        itemView.setOnClickListener(v -> {
            final int previousPosition = BackgroundAdapter.selectedPosition;
            BackgroundAdapter.selectedPosition = position;

            if (adapter.itemClickListener != null) {
                // The listener gets null rather than the view, so the host must read the new
                // selection from BackgroundAdapter.getSelectedPosition().
                adapter.itemClickListener.onClick(null);
            }

            // Both rebinds are needed: the old tile must lose its highlight and the new one gain
            // it; when they are the same position the one item is simply rebound twice.
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(BackgroundAdapter.selectedPosition);
        });

        final boolean selected = position == BackgroundAdapter.selectedPosition;
        updateSelection(selected);
    }

    public void updateSelection(boolean selected) {
        selectedView.setSelected(selected);

        if (selected) {
            foregroundView.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setElevation(AppContext.getInstance().getResources().getDimension(R.dimen.item_elevation_selected));
            }
        } else {
            foregroundView.setVisibility(View.INVISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setElevation(AppContext.getInstance().getResources().getDimension(R.dimen.item_elevation));
            }
        }
    }

}
