/*
 * Holds the list row that shows an underlined privacy policy label in the primary typeface and
 * colour; the caller decides what a tap does through setClickListener.
 */
package com.cylatra.application.iconpicker;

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

public class PolicyViewHolder extends RecyclerView.ViewHolder {
    public TextView policyText;

    public PolicyViewHolder(View itemView) {
        super(itemView);
        policyText = itemView.findViewById(IdRes.text_policy);
        policyText.setTypeface(Fonts.getPrimaryTypeface());

        // The label is built as HTML and rendered through Fonts.setHtmlText so the underline tag
        // takes effect.
        String htmlString = "<html><u>" + "Privacy " + "Policy" + "</u><html>";
        Fonts.setHtmlText(policyText, htmlString);
        // All styling happens once at construction; the holder has no bind step, so nothing here
        // changes when it is reused.
        policyText.setTextColor(AppContext.get().getResources().getColor(ColorRes.primary));
    }


    public static PolicyViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(LayoutRes.item_policy, parent, false);

        return new PolicyViewHolder(rowView);
    }

    public void setClickListener(View.OnClickListener listener) {
        policyText.setOnClickListener(listener);
    }
}
