/*
 * Behaves exactly like ImageHolder but inflates the compact layout; ElementAdapter uses it for
 * view types 3, 4 and 5.
 */
package com.cylatra.application.iconpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.render.LayoutRes;

public class CompactImageHolder extends ImageHolder
{
	public CompactImageHolder(View itemView)
	{
		super(itemView);
	}

	public static CompactImageHolder createCompact(ViewGroup parent)
	{
		return new CompactImageHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_image_compact, parent, false));
	}

}
