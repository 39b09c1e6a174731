/*
 * Maps each stored wallpaper preference key onto a setting of one of the renderers inherited from
 * ComposedWallpaperView. setChoiceMap stores the Preferences and calls applyChoices, which does
 * nothing until the surface has a nonzero width and height. Once it has a size, applyChoices
 * registers this view as listener and replays onChanged for every key to push the current values.
 * It then sizes each renderer to the surface and reloads the layers and the background. Later
 * edits arrive one key at a time through onChanged. The listener is added in surfaceCreated and
 * removed in surfaceDestroyed, and background style changes go through updateBackground, which
 * hands the background's rectangles to the element, decoration and emoji renderers.
 */
package com.cylatra.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.cylatra.bitmap.BitmapUtils;
import com.cylatra.resource.ids.ResIds;
import com.cylatra.resource.ids.ResourceIds;
import com.cylatra.settings.Config;
import com.cylatra.settings.PreferenceStore;
import com.cylatra.settings.Preferences;

public abstract class ChoiceWallpaperView extends ComposedWallpaperView implements Preferences.Listener {






	/**
	 * Null until setChoiceMap runs; onChanged and applyChoices return early while it is null, but
	 * updateBackground reads it without a check.
	 */
	protected Preferences choiceMap;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so
	 * posted background saves run on that thread.
	 */
	protected Handler handler = new Handler();


	public ChoiceWallpaperView(Context context) {
		super(context);
	}




	/**
	 * Writes the same key into both the view's choice map and the shared settings store, so the
	 * two hold the same style.
	 */
	private void saveBackgroundStyle(int value) {
		choiceMap.setValue("background_style_v3", value);
		PreferenceStore.getSettings().setValue("background_style_v3", value);

	}

	// Picks a random background style different from the current one.
	private void shuffleBackgroundStyle() {
		Object value = choiceMap.getValue("background_style_v3");

		// A missing or non-Integer current style means there is nothing to compare against, so no
		// shuffle happens.
		if (value == null || !(value instanceof Integer)) {
			return;
		}

		int oldValue = (Integer) value;
		int newValue = oldValue;

		// Draws again until the result differs from the old value; for example, old value 2 with
		// draws 2, 2, 5 ends with 5.
		while (newValue == oldValue) {
			newValue = BitmapUtils.randomInt(choiceMap.getCount("background_style_v3"));
		}

		final int finalNewValue = newValue;

		// The save is posted rather than run inline, so it happens later on the handler's thread
		// instead of inside the scheduleShuffle callback.
		handler.post(() -> {
			saveBackgroundStyle(finalNewValue);
		});
	}

	/**
	 * Reads the current value for the key and casts it to the type that key carries: Integer for
	 * the _v3 style and index keys, Float for the _v4 ratio keys, and String for the text keys. It
	 * then forwards the value to a single renderer, and keys not listed are ignored. A value of
	 * another type throws ClassCastException. For the keys passed to applyParallax and
	 * setBackgroundLayers, which take int, a null value throws NullPointerException on unboxing.
	 */
	@Override
	public void onChanged(String key) {
		if (choiceMap == null) {
			return;
		}

		Object value = choiceMap.getValue(key);

		switch (key) {
			case "background_parallax_v3":
				applyParallax((Integer) value);
				break;
			case "decoration_style_v3":
				decorationRenderer.setStyle((Integer) value);
				break;
			case "decoration_speed_v4":
				decorationRenderer.setScale((Float) value);
				break;
			case "element_style_v3":
				elementRenderer.setStyle((Integer) value);
				break;
			case "element_number_v4":
				elementRenderer.setCount((Float) value);
				break;
			case "element_size_v4":
				elementRenderer.setSizeRatio((Float) value);
				break;
			case "element_size_delta_v4":
				elementRenderer.setVariance((Float) value);
				break;
			case "element_speed_v4":
				elementRenderer.setSpeed((Float) value);
				break;
			case "magictouch_style_v3":
				magicTouchRenderer.setStyle((Integer) value);
				break;
			case "magictouch_sound_v3":
				magicTouchRenderer.setSound((Integer) value);
				break;
			case "magictouch_volume_v4":
				magicTouchRenderer.setVolume((Float) value);
				break;
			case "background_style_v3":
				// updateBackground reads the style and the element count from choiceMap itself
				// rather than using value.
				updateBackground();
				break;
			case "background_shuffle_v3":
				// Hands the shuffle setting and a callback to the background renderer, which
				// decides when shuffleBackgroundStyle runs.
				backgroundRenderer.scheduleShuffle((Integer) value, this::shuffleBackgroundStyle);
				break;
			case "background_layerset_v3":
				// Re-read and type-checked, so a missing layer set skips the load instead of
				// failing; the layer count and offsets come from app resources.
				value = choiceMap.getValue("background_layerset_v3");

				if (value != null && value instanceof Integer) {
					Integer backgroundSet = (Integer) value;
					backgroundLayers.loadLayers(backgroundSet, getContext().getResources().getInteger(ResIds.layerCount), getContext().getResources().getIntArray(ResourceIds.layerOffsets));
				}

				break;
			case "background_layers_v3":
				setBackgroundLayers((Integer) value);
				break;
			case "background_frame_v3":
				frameRenderer.loadBitmap((Integer) value);
				break;
			case "clock_style_v3":
				clockRenderer.setTheme((Integer) value);
				break;
			case "clock_size_v4":
				clockRenderer.setScale((Float) value);
				break;
			case "clock_position_v3":
				clockRenderer.setPosition((Integer) value);
				break;
			case "yourname_text_v3":
				labelRenderer.setText((String) value);
				break;
			case "yourname_color_v3":
				labelRenderer.setColorIndex((Integer) value);
				break;
			case "yourname_typeface_v3":
				labelRenderer.setTypeface((Integer) value);
				break;
			case "yourname_size_v4":
				labelRenderer.setTextSize((Float) value);
				break;
			case "yourname_pattern_v3":
				labelRenderer.setBitmapIndex((Integer) value);
				break;
			case "yourname_position_v3":
				labelRenderer.setPositionStyle((Integer) value);
				break;
			case "emoji_items_v3":
				emojiRenderer.setText((String) value);
				break;
			case "emoji_animation_v3":
				emojiRenderer.setAnimation((Integer) value);
				break;
			case "emoji_number_v4":
				emojiRenderer.setRepeat((Float) value);
				break;
			case "emoji_size_v4":
				emojiRenderer.setSizeRatio((Float) value);
				break;
			case "emoji_speed_v4":
				emojiRenderer.setSpeed((Float) value);
				break;
		}
	}


	/**
	 * Needs both choiceMap and a nonzero surface size, so it is safe to call early and call again
	 * later. The key replay runs before the sizes are set in this call. The layer reload and the
	 * final background update afterwards redo the size-dependent work with the current surface
	 * size.
	 */
	protected void applyChoices() {
		if (choiceMap == null || this.surfaceWidth == 0 || this.surfaceHeight == 0) {
			return;
		}

		choiceMap.addListener(this);

		onChanged("background_parallax_v3");
		onChanged("decoration_style_v3");
		onChanged("decoration_speed_v4");
		onChanged("element_style_v3");
		onChanged("element_number_v4");
		onChanged("element_size_v4");
		onChanged("element_size_delta_v4");
		onChanged("element_speed_v4");
		onChanged("magictouch_style_v3");
		onChanged("magictouch_sound_v3");
		onChanged("magictouch_volume_v4");
		onChanged("background_style_v3");
		onChanged("background_shuffle_v3");
		onChanged("background_layerset_v3");
		onChanged("background_layers_v3");
		onChanged("background_frame_v3");
		onChanged("clock_style_v3");
		onChanged("clock_position_v3");
		onChanged("clock_size_v4");
		onChanged("yourname_text_v3");
		onChanged("yourname_color_v3");
		onChanged("yourname_typeface_v3");
		onChanged("yourname_size_v4");
		onChanged("yourname_pattern_v3");
		onChanged("yourname_position_v3");
		onChanged("emoji_items_v3");
		onChanged("emoji_animation_v3");
		onChanged("emoji_number_v4");
		onChanged("emoji_size_v4");
		onChanged("emoji_speed_v4");

		// Each renderer gets the surface size only after every key has been applied.
		magicTouchRenderer.setBounds(surfaceWidth, surfaceHeight);
		backgroundRenderer.setWidth(surfaceWidth);
		backgroundRenderer.setHeight(surfaceHeight);
		frameRenderer.setRight(surfaceWidth);
		frameRenderer.setBottom(surfaceHeight);
		clockRenderer.setSize(surfaceWidth, surfaceHeight);
		labelRenderer.setDimensions(surfaceWidth, surfaceHeight);
		emojiRenderer.setSize(surfaceWidth, surfaceHeight);

		backgroundLayers.setWidth(surfaceWidth);
		backgroundLayers.setHeight(surfaceHeight);

		// Layers are loaded again after setWidth and setHeight so that they are built for the
		// current surface size.
		Object value = choiceMap.getValue("background_layerset_v3");

		if (value != null && value instanceof Integer) {
			Integer backgroundSet = (Integer) value;
			backgroundLayers.loadLayers(backgroundSet, getContext().getResources().getInteger(ResIds.layerCount), getContext().getResources().getIntArray(ResourceIds.layerOffsets));
		}

		// Runs last so updateBackground works against the new surface size and the freshly loaded
		// layers.
		onChanged("background_style_v3");
	}



	/**
	 * The mask is passed straight to the layer set as its visible mask.
	 */
	public void setBackgroundLayers(int mask) {
		backgroundLayers.setVisibleMask(mask);
	}

	/**
	 * If the surface has no size yet, applyChoices returns without registering the listener or
	 * applying anything.
	 */
	public void setChoiceMap(Preferences inputChoiceMap) {
		choiceMap = inputChoiceMap;
		applyChoices();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);

		// Registration is paired with the removal in surfaceDestroyed, so no change updates arrive
		// while no surface exists.
		if (choiceMap != null) {
			choiceMap.addListener(this);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

		if(choiceMap != null) {
			choiceMap.removeListener(this);
		}
	}

	/**
	 * Loads the bitmap for the current style. cropRect fits a source rectangle to the surface, and
	 * layoutRect places it according to the style. Expects choiceMap to be set and
	 * background_style_v3 to hold an Integer.
	 */
	public void updateBackground() {
		Bitmap allParts = BackgroundBitmaps.load((Integer) choiceMap.getValue("background_style_v3"));
		int bleed = getContext().getResources().getInteger(ResIds.backgroundBleed);
		RectF rectF = BitmapUtils.cropRect(allParts, surfaceWidth, surfaceHeight);
		RectF bounds = BitmapUtils.layoutRect((Integer) choiceMap.getValue("background_style_v3"), rectF, surfaceWidth, surfaceHeight);

		backgroundRenderer.setFrame(allParts, bleed, rectF, bounds);
		// The element and decoration layers take the background's rectangles, so setFrame must
		// run before them.
		elementRenderer.setBounds(backgroundRenderer.getSrcRect(), backgroundRenderer.getBoundsRect());

		decorationRenderer.setPositionIndex((Integer) choiceMap.getValue("background_style_v3"));
		decorationRenderer.setRects(backgroundRenderer.getSrcRect(), backgroundRenderer.getBoundsRect());
		// The element count is applied again after the element bounds change, so it is set with
		// the new bounds in place.
		elementRenderer.setCount((Float) choiceMap.getValue("element_number_v4"));
		emojiRenderer.setBounds(backgroundRenderer.getSrcRect());
		// The emoji items are rebuilt after their bounds change so they are laid out inside the
		// new source rectangle.
		emojiRenderer.rebuildItems();

		int minBackgroundStyle = Config.getLayerSetThreshold();

		// For styles at or above the threshold, the layer bounds use the crop rectangle of style
		// 0's bitmap instead; that bitmap is needed only for its rectangle and is recycled right
		// away.
		if (((Integer) choiceMap.getValue("background_style_v3")) >= minBackgroundStyle) {
			allParts = BackgroundBitmaps.load(0);
			rectF = BitmapUtils.cropRect(allParts, surfaceWidth, surfaceHeight);

			if (allParts != null && !allParts.isRecycled()) {
				allParts.recycle();
			}
		}

		backgroundLayers.setBounds(rectF);
	}

	/**
	 * Constructor used when the view is built with XML attributes.
	 */
	public ChoiceWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
