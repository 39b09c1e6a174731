/*
 * Holds one featured-app card with an image, a title and a download button. The constructor styles
 * the views once and prepares a placeholder layer drawable whose icon layer is tinted with the
 * base icon colour at reduced alpha. bind shows that placeholder first, then either a server icon
 * or a bundled drawable. It attaches one CrossPromoListener for the app's link to both the card
 * and the download button.
 */
package com.cylatra.application.featured;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppContext;
import com.cylatra.application.Fonts;
import com.cylatra.lib.CrossPromoListener;
import com.cylatra.promo.PromoApp;
import com.cylatra.promo.PromoRepository;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DrawableRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title;
    public ImageView downloadButton;

    private LayerDrawable placeholderDrawable;

    public FeaturedViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(IdRes.image_featured);
        title = itemView.findViewById(IdRes.featured_title);
        downloadButton = itemView.findViewById(IdRes.button_download);
        title.setTypeface(Fonts.featuredFont());
        image.setBackground(null);
        int tintColor = AppContext.get().getResources().getColor(ColorRes.accent);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        downloadButton.setColorFilter(colorFilter);
        placeholderDrawable = (LayerDrawable) AppContext.get().getResources().getDrawable(DrawableRes.featuredPlaceholder);
        Drawable icon = placeholderDrawable.findDrawableByLayerId(IdRes.icon);
        int iconColor = AppContext.get().getResources().getColor(ColorRes.iconBase);
        // Keeps the RGB of iconBase but sets alpha to 180 of 255, about 70% opaque.
        DrawableCompat.setTint(icon, Color.argb(180, Color.red(iconColor), Color.green(iconColor), Color.blue(iconColor)));
    }


    public static FeaturedViewHolder create(ViewGroup parent) {
        View item = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemFeatured, parent, false);
        return new FeaturedViewHolder(item);
    }

    public void bind(Context context, boolean useServerData, PromoApp promoApp, PromoRepository.ItemReadyListener listener) {
        // The placeholder goes in first so that a recycled view never shows the previous app's
        // image while this one's icon loads.
        image.setImageDrawable(placeholderDrawable);

        if (useServerData) {
            if (promoApp.icon == null) {
                // Fetches the icon from the featured path, with the listener and this row's
                // position, so the row can be rebound with promoApp.icon once it is set.
                PromoRepository.loadAppIconThen("https://apps.example/inapp/cross_promo/featured/" + promoApp.preview, listener, promoApp, getAdapterPosition());
            }

            // Separate from the check above, so the bitmap appears whenever promoApp.icon is set
            // by this point; otherwise the placeholder stays until a rebind.
            if (promoApp.icon != null) {
                image.setImageBitmap(promoApp.icon);
            }
        } else {
            // getIdentifier maps the preview name to a drawable in this package and returns 0 when
            // no such drawable exists.
            int iconId = AppContext.get().getResources().getIdentifier(promoApp.preview, "drawable", AppContext.get().getPackageName());
            image.setImageResource(iconId);
        }
        itemView.invalidate();
        itemView.requestLayout();
        title.setText(promoApp.name);
        // One listener instance is shared so that a tap on the card or on the download button does
        // the same thing.
        CrossPromoListener clickListener = new CrossPromoListener(promoApp.link, context, useServerData, AnalyticsEvents.AdPlacement.FEATURED);
        itemView.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
    }
}
