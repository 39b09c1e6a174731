/*
 * Renders one cell of a three-column grid that promotes other apps. bind fills it from a PromoApp:
 * a cached or downloaded icon when the data came from the network, or a drawable looked up by name
 * when it is bundled, plus a download badge, both opening the app's link through one
 * CrossPromoListener. showImageWithListener turns the cell into a fixed more-apps button instead.
 * applyGridMargins sets the cell's spacing from its grid column.
 */
package com.cylatra.application.iconpicker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.AppContext;
import com.cylatra.lib.CrossPromoListener;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.promo.PromoApp;
import com.cylatra.promo.PromoRepository;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DimenRes;
import com.cylatra.render.DrawableRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class PromoViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public ImageView downloadImage;

    public PromoViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(IdRes.image);
        downloadImage = itemView.findViewById(IdRes.image_download);

        // Removes the icon's own background so only the cell background set later shows behind it.
        image.setBackground(null);
        int accentColor = AppContext.get().getResources().getColor(ColorRes.accent);

        // SRC_IN repaints the badge's opaque pixels in the accent colour while keeping its shape;
        // bind and showImageWithListener later replace this filter with the promo_icon colour.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        downloadImage.setColorFilter(colorFilter);

        downloadImage.setImageResource(DrawableRes.ic_download);
    }


    public static PromoViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_promo, parent, false);

        return new PromoViewHolder(rowView);
    }

    public void showImageWithListener(View.OnClickListener listener) {
        itemView.setBackgroundColor(AppContext.get().getResources().getColor(ColorRes.promo_background));
        downloadImage.setColorFilter(AppContext.get().getResources().getColor(ColorRes.promo_icon));

        downloadImage.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        image.setImageResource(DrawableRes.ic_more_apps);
        image.setOnClickListener(listener);
        // Passing 2 gives column 2 (2 % 3 = 2), so this cell takes the column-2 margins with the
        // outer margin on the left, whatever its real position.
        applyGridMargins(2);
    }

    public void bind(Context context, boolean fromInternet, PromoApp promoApp) {
        itemView.setBackgroundColor(AppContext.get().getResources().getColor(ColorRes.promo_background));

        // With no app both views are hidden and only the promo background remains.
        if (promoApp == null) {
            downloadImage.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            return;
        }
        image.setVisibility(View.VISIBLE);
        downloadImage.setVisibility(View.VISIBLE);

        if (fromInternet) {
            if (promoApp.icon == null) {
                // Clearing first stops a recycled cell from showing the previous app's icon while
                // PromoRepository.loadAppIcon fetches this one, addressed by promoApp.preview on a
                // fixed remote path.
                image.setImageBitmap(null);
                PromoRepository.loadAppIcon("https://apps.example/inapp/cross_promo/icon/" + promoApp.preview, image, promoApp);
            } else {
                image.setImageBitmap(promoApp.icon);
            }
        } else {
            // Bundled data names a drawable in preview; getIdentifier resolves that name in this
            // app's package and returns 0 when no such drawable exists.
            int resourceId = AppContext.get().getResources().getIdentifier(promoApp.preview, "drawable", AppContext.get().getPackageName());
            image.setImageResource(resourceId);
        }
        downloadImage.setImageResource(DrawableRes.ic_download);
        downloadImage.setColorFilter(AppContext.get().getResources().getColor(ColorRes.promo_icon));

        // One listener serves both views, so tapping the icon or the badge behaves the same.
        CrossPromoListener listener = new CrossPromoListener(promoApp.link, context, fromInternet, AnalyticsEvents.AdPlacement.ICON_PAGER);
        image.setOnClickListener(listener);
        downloadImage.setOnClickListener(listener);
    }

    // margins depend on the cell's column in a three-column grid
    public void applyGridMargins(int adapterPos) {
        // Position 4 gives column 1 and position 5 gives column 2; each case sets the cell's grid
        // margins and then the icon's margins, and every case gives the icon a bottom margin of
        // cell_spacing.
        int column = adapterPos % 3;
        switch (column) {
            case 1:
                // The casts require the cell to be laid out by a GridLayoutManager and the icon to
                // sit in a ConstraintLayout; any other parent throws ClassCastException.
                GridLayoutManager.LayoutParams packageCellContainerParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
                packageCellContainerParams.setMargins(0, 0, (int) AppContext.get().getResources().getDimension(DimenRes.margin_inner), 0);
                itemView.setLayoutParams(packageCellContainerParams);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                params.setMargins(0, 0, (int) AppContext.get().getResources().getDimension(DimenRes.margin_inner), (int) AppContext.get().getResources().getDimension(DimenRes.cell_spacing));
                image.setLayoutParams(params);
                break;
            case 2:
                GridLayoutManager.LayoutParams packageCellContainerParams2 = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
                packageCellContainerParams2.setMargins((int) AppContext.get().getResources().getDimension(DimenRes.margin_outer), 0, 0, 0);
                itemView.setLayoutParams(packageCellContainerParams2);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                params2.setMargins((int) AppContext.get().getResources().getDimension(DimenRes.margin_inner), 0, (int) AppContext.get().getResources().getDimension(DimenRes.margin_outer), (int) AppContext.get().getResources().getDimension(DimenRes.cell_spacing));
                image.setLayoutParams(params2);
                break;
            case 0:
                GridLayoutManager.LayoutParams packageCellContainerParams3 = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
                packageCellContainerParams3.setMargins(0, 0, 0, 0);
                itemView.setLayoutParams(packageCellContainerParams3);

                ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                // Column 0 splits cell_spacing between the icon's left and right and adds
                // margin_outer on the right; each dimension is truncated to whole pixels before
                // the sum.
                params3.setMargins((int) AppContext.get().getResources().getDimension(DimenRes.cell_spacing) / 2, 0, (int) AppContext.get().getResources().getDimension(DimenRes.cell_spacing) / 2 + (int) AppContext.get().getResources().getDimension(DimenRes.margin_outer), (int) AppContext.get().getResources().getDimension(DimenRes.cell_spacing));
                image.setLayoutParams(params3);
                break;
        }
    }
}
