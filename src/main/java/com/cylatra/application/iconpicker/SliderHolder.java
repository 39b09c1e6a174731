/*
 * Shows a seek bar for a float setting between two icons that BitmapCache draws at sub-indexes 0
 * and 1. On bind the stored value, times 100, sets the progress. The new value is written back
 * only when the user releases the thumb.
 */
package com.cylatra.application.iconpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.wallpaper.BitmapCache;
import com.cylatra.render.IdRes;
import com.cylatra.render.LayoutRes;

public class SliderHolder extends RecyclerView.ViewHolder
{
	public ImageView minIcon, maxIcon;
	public SeekBar slider;

	public SliderHolder(View itemView)
	{
		super(itemView);
		minIcon = itemView.findViewById(IdRes.image_min);
		maxIcon = itemView.findViewById(IdRes.image_max);
		slider = itemView.findViewById(IdRes.slider);
	}

	public static SliderHolder create(ViewGroup parent)
	{
		return new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_slider, parent, false));
	}

	protected void bind(final ElementAdapter adapter)
	{
		Setting setting = adapter.getElement(getAdapterPosition());
		Object storedValue = adapter.prefs.getValue(setting.getPreferenceKey()); // returns null if key not found
		float currentValue;
		int currentProgress;
		// A missing or non-Float value starts the bar at 0. Example: a stored 0.45f gives progress
		// 45, and releasing at 60 stores about 0.6f.
		if (storedValue == null || !(storedValue instanceof Float)) currentValue = .0f;
		else currentValue = (Float)storedValue;
		currentProgress = (int)(currentValue*100);
		slider.setProgress(currentProgress);
		// Changes during a drag are ignored, so each drag writes the preference once.
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				adapter.prefs.setValue(setting.getPreferenceKey(), .01f*seekBar.getProgress());
			}
		});
		BitmapCache.showBitmap(setting.getPreferenceKey(), minIcon, 0, adapter.prefs);
		BitmapCache.showBitmap(setting.getPreferenceKey(), maxIcon, 1, adapter.prefs);
	}
}
