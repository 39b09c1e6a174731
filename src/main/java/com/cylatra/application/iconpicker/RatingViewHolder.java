/*
 * Shows a five-star rating row backed by AppSettings.rating. bind draws the stored rating,
 * attaches star click handlers and subscribes to app preference changes so the stars redraw when
 * the rating key changes elsewhere. A tap stores the 1-based rating, logs it, redraws and opens
 * the rating prompt.
 */
package com.cylatra.application.iconpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppPreferences;
import com.cylatra.application.AppSettings;
import com.cylatra.lib.dialog.RateAppDialog;
import com.cylatra.render.DrawableRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class RatingViewHolder extends RecyclerView.ViewHolder {

    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    public ImageView[] stars;

    private static final int emptyStarRes = DrawableRes.ic_star_empty;
    private static final int filledStarRes = DrawableRes.ic_star_filled;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A rating of 0 is ignored, so a reset leaves the stars as last drawn.
            if (key != null && key.equalsIgnoreCase(AppSettings.rating.key) && AppSettings.rating.get() != 0)
                showRating(AppSettings.rating.get());
        }
    };

    public RatingViewHolder(View itemView) {
        super(itemView);
        star1 = itemView.findViewById(IdRes.star1);
        star2 = itemView.findViewById(IdRes.star2);
        star3 = itemView.findViewById(IdRes.star3);
        star4 = itemView.findViewById(IdRes.star4);
        star5 = itemView.findViewById(IdRes.star5);

        // Array order matches star order, so index i is the star for a rating of i + 1.
        stars = new ImageView[]{star1, star2, star3, star4, star5};
    }

    public static RatingViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_rating, parent, false);

        return new RatingViewHolder(rowView);
    }

    private void onStarClick(int index, Context context, View v) {
        // index is 0-based, so tapping the third star stores a rating of 3.
        AppSettings.rating.set(index + 1);
        AnalyticsEvents.logRate(AppSettings.rating.get());

        showRating(index + 1);
        RateAppDialog.promptRating(context, index + 1);
    }

    private void showRating(int ratingValue) {
        // ratingValue must lie between 0 and the star count: 3 fills stars 0 to 2 and empties 3
        // and 4, while anything above 5 would index past the array.
        for (int i = 0; i < ratingValue; i++) {
            stars[i].setImageResource(filledStarRes);
        }

        for (int i = ratingValue; i < stars.length; i++) {
            stars[i].setImageResource(emptyStarRes);
        }
    }

    public void bind(Context context) {
        // Unregistering first keeps one registration of this holder's listener however many times
        // it is bound.
        AppPreferences.getInstance().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        AppPreferences.getInstance().registerOnSharedPreferenceChangeListener(preferenceListener);

        showRating(AppSettings.rating.get());

        for (int i = 0; i < stars.length; i++) {
            final int index = i;
            stars[i].setOnClickListener(v -> onStarClick(index, context, v));
        }
    }
}
