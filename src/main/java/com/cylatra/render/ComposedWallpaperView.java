/*
 * Holds the renderers and the tilt sensor that together draw the wallpaper, and wires sensor
 * readings and the parallax setting into them. registerHolder creates them all, and the base class
 * constructors call it, so they exist before any subclass constructor body runs. onTilt fans each
 * reading out to five renderers. The sensor starts when the surface is created and stops when it
 * is destroyed.
 */
package com.cylatra.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public abstract class ComposedWallpaperView extends WallpaperSurfaceView implements TiltSensor.TiltCallback {


	protected BackgroundLayer backgroundRenderer;
	protected DecorationLayer decorationRenderer;
	protected BitmapLayer frameRenderer;
	protected ParticleGroup elementRenderer;
	protected ClockFace clockRenderer;
	protected TouchSparkLayer magicTouchRenderer;
	protected TiltSensor tiltSensor;
	protected LabelRenderer labelRenderer;
	protected TextLayer emojiRenderer;
	protected MultiBitmapLayer backgroundLayers;




	/**
	 * Every parallax-aware renderer gets the same type; type 0 stops the sensor and any other
	 * value starts it.
	 */
	protected void applyParallax(int type) {
		elementRenderer.setMode(type);
		backgroundRenderer.setParallax(type);
		tiltSensor.setEnabled(type);
		clockRenderer.setParallax(type);
		backgroundLayers.setLayerMode(type);

		if (type == 0) {
			tiltSensor.stop(getContext());
		} else {
			tiltSensor.start(getContext());
		}
	}




	public ComposedWallpaperView(Context context) {
		super(context);
	}


	/**
	 * Runs during the superclass constructor. These fields have no initializers, so the
	 * assignments survive; adding an initializer such as = null to them would overwrite the
	 * renderers afterwards.
	 */
	@Override
	protected void registerHolder() {
		super.registerHolder();

		backgroundRenderer = new BackgroundLayer();
		decorationRenderer = new DecorationLayer();
		frameRenderer = new BitmapLayer();
		elementRenderer = new ParticleGroup();
		magicTouchRenderer = new TouchSparkLayer();
		tiltSensor = new TiltSensor();
		clockRenderer = new ClockFace();
		labelRenderer = new LabelRenderer();
		emojiRenderer = new TextLayer();
		backgroundLayers = new MultiBitmapLayer();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// Started whatever the parallax setting is; a later applyParallax with type 0 stops it
		// again.
		tiltSensor.start(getContext());
		tiltSensor.setCallback(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		tiltSensor.stop(getContext());
	}




	public ComposedWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}




	@Override
	public void onTilt(float x, float y) {
		// The same x and y go to the elements, the background, touch sparks, emoji and layer
		// offsets.
		elementRenderer.setTilt(x, y);
		backgroundRenderer.setOffset(x, y);
		magicTouchRenderer.setTilt(x, y);
		emojiRenderer.setOffset(x, y);
		backgroundLayers.scaleOffsets(x, y);
	}
}
