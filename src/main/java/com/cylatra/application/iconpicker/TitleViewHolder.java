/*
 * Shows a plain section title row in the title font; create inflates the layout and bindTitle sets
 * the text, with the font applied once in the constructor so rebinding only changes the text.
 */
package com.cylatra.application.iconpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.Fonts;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(IdRes.title);
        titleText.setTypeface(Fonts.getTitleFont());
    }


    public static TitleViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_title, parent, false);

        return new TitleViewHolder(rowView);
    }

    public void bindTitle(String titleText) {
        // The parameter shares the field's name, so the field is reached through this.
        this.titleText.setText(titleText);
    }
}
