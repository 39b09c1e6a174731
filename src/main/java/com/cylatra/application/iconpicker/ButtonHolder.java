/*
 * Renders one row as a material button whose icon depends on the row's sub-index, and sends taps
 * to the setting's primary listener. ElementAdapter creates it for view type 12 and passes itself
 * to bind, which looks up the setting and sub-index by the holder's adapter position.
 */
package com.cylatra.application.iconpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DrawableRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class ButtonHolder extends RecyclerView.ViewHolder
{
	public MaterialButton button;

	public ButtonHolder(View itemView)
	{
		super(itemView);
		button = itemView.findViewById(IdRes.image);
	}

	public static ButtonHolder create(ViewGroup parent)
	{
		return new ButtonHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_button, parent, false));
	}

	protected void bind(ElementAdapter adapter)
	{
		int position = getAdapterPosition();
		Setting setting = adapter.getElement(position);
		// The index is captured as final, so a tap reports the sub-index this row was bound with.
		final int index = adapter.getRowSubIndex(position);
		int resId;
		// Sub-index 1 picks the alternate icon, and every other index gets the default one.
		if (index == 1)
		{
			resId = DrawableRes.button_icon_alt;
		}
		else
		{
			resId = DrawableRes.button_icon;
		}
		button.setIconResource(resId);
		button.setIconTintResource(ColorRes.button_icon_tint);
		button.setOnClickListener(v ->
		{
			AnalyticsEvents.logCustomizeItemClick(setting.getPreferenceKey());
			if (setting.getPrimaryListener() != null) setting.getPrimaryListener().onValueChanged(index);
		});
	}
}
