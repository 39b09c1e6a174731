/*
 * Provides section header rows with a title, an optional fine-print note and a separator, all
 * tinted from the primary colour at different opacities. create inflates the regular layout into
 * this holder, createAltHolder inflates the alternate layout into an AccentHolder, and bindText
 * fills the texts.
 */
package com.cylatra.application.iconpicker;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.AppContext;
import com.cylatra.application.Fonts;
import com.cylatra.render.ColorRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class TitleFinePrintViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView finePrintText;
    public View separator;

    public TitleFinePrintViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(IdRes.text_title);
        finePrintText = itemView.findViewById(IdRes.text_fineprint);
        separator = itemView.findViewById(IdRes.view_separator);

        titleText.setTypeface(Fonts.getTitleFont());
        finePrintText.setTypeface(Fonts.getFinePrintTypeface());

        int textColor = AppContext.get().getResources().getColor(ColorRes.primary);

        // Alpha runs from 0 to 255 here: the separator gets 100 (about 39%), the title 180 (about
        // 71%) and the fine print 140 (about 55%), over the primary colour's RGB, with that
        // colour's own alpha dropped.
        int alphaColor = Color.argb(100, Color.red(textColor),
                Color.green(textColor),
                Color.blue(textColor));
        separator.setBackgroundColor(alphaColor);

        alphaColor = Color.argb(180, Color.red(textColor),
                Color.green(textColor),
                Color.blue(textColor));
        titleText.setTextColor(alphaColor);

        alphaColor = Color.argb(140, Color.red(textColor),
                Color.green(textColor),
                Color.blue(textColor));
        finePrintText.setTextColor(alphaColor);
    }

    /**
     * Uses the alternate layout and returns an AccentHolder, hence the general
     * return type.
     */
    public static RecyclerView.ViewHolder createAltHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_title_fineprint_alt, parent, false);

        return new AccentHolder(rowView);
    }

    public static TitleFinePrintViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_title_fineprint, parent, false);

        return new TitleFinePrintViewHolder(rowView);
    }

    public void bindText(String title, String note) {
        titleText.setText(title);

        // A null note hides the fine print entirely, while an empty string keeps it visible with
        // no text; VISIBLE is set explicitly because a recycled holder may still be hidden from an
        // earlier bind.
        if (note == null) {
            finePrintText.setVisibility(View.GONE);
        } else {
            finePrintText.setVisibility(View.VISIBLE);
            finePrintText.setText(note);
        }
    }
}
