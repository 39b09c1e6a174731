/*
 * Shows one selectable option row of a setting in the icon picker list. bind reads the setting's
 * stored integer through the adapter's prefs, marks the row selected or not, picks its typeface
 * and wires clicks to onFontClick. A click stores this row's sub-index as the new value, refreshes
 * the old and new rows so both rebind, and passes the value to the setting's primary listener.
 */
package com.cylatra.application.iconpicker;

import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppContext;
import com.cylatra.application.Fonts;
import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.bitmap.BitFlags;
import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DimenRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class FontViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public FontViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(IdRes.text);
        textView.setTypeface(Fonts.getPrimaryTypeface());
    }

    private void animateScale(View view, int duration, float startScale, float endScale) {
        // Scales equally on both axes around the view's centre, since both pivots are 0.5 of the
        // view's own size.
        Animation anim = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        // Fill-after keeps the end scale once the animation finishes, so a selected row stays
        // enlarged until the next highlight call.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        view.startAnimation(anim);
    }

    public static FontViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_font, parent, false);

        return new FontViewHolder(rowView);
    }

    private void onFontClick(Setting element, ElementAdapter adapter, int subIndex, View v) {
        AnalyticsEvents.logCustomizeItemClick(element.getPreferenceKey());

        Object val = adapter.prefs.getValue(element.getPreferenceKey());
        // -1 stands for no previous Integer value under this key.
        int oldValue = -1;
        if (val != null && val instanceof Integer) {
            oldValue = (Integer) val;
        }

        adapter.prefs.setValue(element.getPreferenceKey(), subIndex);
        // refresh the previously selected row and this one
        adapter.notifyItemChanged(getAdapterPosition() + oldValue - subIndex);
        adapter.notifyItemChanged(getAdapterPosition());

        if (element.getPrimaryListener() != null)
            element.getPrimaryListener().onValueChanged(subIndex);
    }

    protected void bind(ElementAdapter adapter) {
        int adapterPosition = getAdapterPosition();
        Setting element = adapter.getElement(adapterPosition);
        int subIndex = adapter.getRowSubIndex(adapterPosition);

        Object storedValue = adapter.prefs.getValue(element.getPreferenceKey());
        int currentValue = 0;
        if (storedValue != null && storedValue instanceof Integer)
            currentValue = (Integer) storedValue;

        // Selection comes from BitFlags.isBitSet on the stored integer and this row's sub-index; a
        // missing or non-Integer value counts as 0.
        boolean selected = BitFlags.isBitSet(currentValue, subIndex);

        highlight(selected);

        setClickListener(v -> onFontClick(element, adapter, subIndex, v));

        String label = BitmapCache.getLabel(element.getPreferenceKey(), subIndex);
        textView.setText(label);
        // Under this one key each row previews its own typeface loaded for its sub-index, whatever
        // the selection; other settings use the primary typeface for selected rows and the
        // secondary one for the rest.
        if (element.getPreferenceKey().equals("yourname_typeface_v3")) {
            Typeface typeface = BitmapUtils.loadTypeface(subIndex);
            textView.setTypeface(typeface);
        } else if (selected) {
            textView.setTypeface(Fonts.getPrimaryTypeface());
        } else {
            textView.setTypeface(Fonts.getSecondaryTypeface());
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public void highlight(boolean value) {
        if (value) {
            textView.setBackgroundColor(AppContext.get().getResources().getColor(ColorRes.selected));
            // View elevation exists only from API 21, so older devices get just the colour and
            // scale change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.elevation_selected));

            // Grows by 2% over 50 ms; the other branch shrinks from 1.02 back to 1 on every bind
            // of an unselected row.
            animateScale(itemView, 50, 1, 1.02f);
        } else {
            textView.setBackgroundColor(AppContext.get().getResources().getColor(ColorRes.primary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.elevation_default));

            animateScale(itemView, 50, 1.02f, 1f);
        }

    }
}
