/*
 * Shows one option of a setting as an image cell and keeps its selected look in step with the
 * stored preference. bind reads the setting's stored int and tests the row's sub-index with
 * BitFlags.isBitSet to decide the selected state. It then loads the image through BitmapCache and
 * wires the listeners. A tap writes the sub-index to the preference and refreshes this row and the
 * rows of dependent settings. A long press goes to the secondary listener.
 */
package com.cylatra.application.iconpicker;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.analytics.events.AnalyticsEvents;
import com.cylatra.application.AppContext;
import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.bitmap.BitFlags;
import com.cylatra.render.ColorRes;
import com.cylatra.render.DimenRes;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;
import com.cylatra.settings.StringList;

import java.util.ArrayList;
import java.util.List;

public class ImageHolder extends RecyclerView.ViewHolder
{
	public ImageView imageView;
	public ImageView selectedBadge;
	public ImageView foreground;

	public ImageHolder(View itemView)
	{
		super(itemView);
		imageView = itemView.findViewById(IdRes.image);
		selectedBadge = itemView.findViewById(IdRes.selected);
		foreground = itemView.findViewById(IdRes.foreground);
		// Keeps the overlay colour's RGB but sets alpha to 140 of 255, so the selected tint lets
		// the image show through.
		int color = AppContext.get().getResources().getColor(ColorRes.icon_overlay);
		color = Color.argb(140, Color.red(color), Color.green(color), Color.blue(color));
		foreground.setBackgroundColor(color);
	}

	private void animateScale(View body, int duration, float fromScale, float toScale)
	{
		Animation scaleAnimation = new ScaleAnimation(
				fromScale, toScale, // Start and end values for the X axis scaling
				fromScale, toScale, // Start and end values for the Y axis scaling
				Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
				Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
		scaleAnimation.setFillAfter(true); // Needed to keep the result of the animation
		scaleAnimation.setDuration(duration);
		body.startAnimation(scaleAnimation);
	}

	public static ImageHolder create(ViewGroup parent)
	{
		return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_image, parent, false));
	}

	/**
	 * Dependent rows are gathered before the value changes, and BitmapCache.clearFor runs only
	 * when the setting has dependencies. The sub-index is then stored, this row and each dependent
	 * row are notified so they rebind, and the primary listener runs last.
	 */
	private void onItemClick(Setting setting, ElementAdapter adapter, int index, View v)
	{
		AnalyticsEvents.logCustomizeItemClick(setting.getPreferenceKey());
		List<Integer> dependentRows = new ArrayList<>();
		StringList stringList = adapter.prefs.getDependencies(setting.getPreferenceKey());
		if (stringList != null)
		{
			BitmapCache.clearFor(setting.getPreferenceKey(), adapter.prefs);
			for (String item : stringList.getItems())
			{
				dependentRows.addAll(adapter.findRowsForElement(item));
			}
		}
		Object oldValueObj = adapter.prefs.getValue(setting.getPreferenceKey());
		int oldValue = -1;
		// A missing or non-Integer stored value counts as -1.
		if (oldValueObj != null && oldValueObj instanceof Integer) oldValue = (Integer)oldValueObj;
		adapter.prefs.setValue(setting.getPreferenceKey(), index);
		// refresh the row of the previously selected item
		adapter.notifyItemChanged(getAdapterPosition() + (oldValue - index));
		// refresh this row
		adapter.notifyItemChanged(getAdapterPosition());
		for (int i = 0; i < dependentRows.size(); i++)
		{
			adapter.notifyItemChanged(dependentRows.get(i));
		}
		if (setting.getPrimaryListener() != null) setting.getPrimaryListener().onValueChanged(index);
	}

	/**
	 * @return true if long tap handled, false otherwise
	 */
	private boolean onItemLongClick(Setting setting, int index, View v)
	{
		imageView.requestFocus();
		if (setting.getSecondaryListener() != null)
		{
			setting.getSecondaryListener().onValueChanged(index);
			return true;
		}
		return false;
	}

	protected void bind(ElementAdapter adapter)
	{
		final int position = getAdapterPosition();
		Setting setting = adapter.getElement(position);
		int index = adapter.getRowSubIndex(position);
		boolean isSelected;
		Object storedValue = adapter.prefs.getValue(setting.getPreferenceKey()); // returns null if key not found
		int currentActive;
		// A missing or non-Integer value becomes 0 before the bit test against the sub-index.
		if (storedValue == null || !(storedValue instanceof Integer)) currentActive = 0;
		else currentActive = (Integer)storedValue;
		isSelected = BitFlags.isBitSet(currentActive, index);
		setSelectedState(isSelected);
		BitmapCache.showBitmap(setting.getPreferenceKey(), imageView, index, adapter.prefs);
		// Listeners are rebound on every bind because a recycled holder still carries the previous
		// row's setting and index.
		bindClickListener(adapter, setting, index);
		bindLongClickListener(setting, index);
	}

	public void bindClickListener(ElementAdapter adapter, Setting setting, int index)
	{
		setClickAction(v -> onItemClick(setting, adapter, index, v));
	}

	public void setClickAction(View.OnClickListener listener)
	{
		imageView.setOnClickListener(listener);
	}

	public void bindLongClickListener(Setting setting, int index)
	{
		setLongClickAction(v -> onItemLongClick(setting, index, v));
	}

	public void setLongClickAction(View.OnLongClickListener listener)
	{
		imageView.setOnLongClickListener(listener);
	}

	/**
	 * Both branches set badge, overlay, elevation and scale, so a recycled view never keeps
	 * another row's look. The 50 ms animation grows the cell by 2 percent around its centre.
	 * Elevation changes only on API 21 and above, where setElevation exists.
	 */
	public void setSelectedState(boolean isSelected)
	{
		selectedBadge.setSelected(isSelected);
		if (isSelected)
		{
			foreground.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.elevation_selected));
			animateScale(itemView, 50, 1f, 1.02f);
		}
		else
		{
			foreground.setVisibility(View.INVISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				itemView.setElevation(AppContext.get().getResources().getDimension(DimenRes.elevation_default));
			animateScale(itemView, 50, 1.02f, 1f);
		}
	}
}
