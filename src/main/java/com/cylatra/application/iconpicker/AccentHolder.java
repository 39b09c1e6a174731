/*
 * Styles a list row in accent colours: the constructor tints the inherited separator, title and
 * fine-print views once, and bind fills only the title and repaints the row background.
 */
package com.cylatra.application.iconpicker;

import android.view.View;

import com.cylatra.application.AppContext;
import com.cylatra.render.ColorRes;

class AccentHolder extends TitleFinePrintViewHolder
{
    public AccentHolder(View convertView)
    {
        super(convertView);

        final int INFO_LABEL_COLOR = AppContext.getInstance().getResources().getColor(ColorRes.accent_label);

        separator.setBackgroundColor(INFO_LABEL_COLOR);
        titleText.setTextColor(INFO_LABEL_COLOR);
        finePrintText.setTextColor(INFO_LABEL_COLOR);
    }

    public void bind(String titleText)
    {
        // Passing null as the second text leaves the row with a title and no fine print.
        super.bindText(titleText,null);
        itemView.setBackgroundColor(AppContext.getInstance().getResources().getColor(ColorRes.accent_item_background));
    }
}
