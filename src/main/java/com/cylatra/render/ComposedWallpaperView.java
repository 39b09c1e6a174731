package com.cylatra.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public abstract class ComposedWallpaperView extends WallpaperSurfaceView implements TiltSensor.TiltCallback {


	protected BitmapLayer2 clockRenderer;
	protected ClockView decorationRenderer;
	protected BitmapLayer frameRenderer;
	protected ParticleGroup elementRenderer;
	protected ClockFace backgroundRenderer;
	protected TouchSparkLayer magicTouchRenderer;
	protected TiltSensor wallpaperEngine;
	protected LabelRenderer labelRenderer;
	protected TextLayer emojiRenderer;
	protected MultiBitmapLayer backgroundLayers;




	/**
	 * A type of 0 stops the tilt sensor; any other value starts it after each layer has been given
	 * the type.
	 */
	protected void applyParallax(int type) {
		elementRenderer.setMode(type);
		clockRenderer.setBleed(type);
		wallpaperEngine.setEnabled(type);
		backgroundRenderer.setDensity(type);
		backgroundLayers.setLayerMode(type);

		if (type == 0) {
			wallpaperEngine.stop(getContext());
		} else {
			wallpaperEngine.start(getContext());
		}
	}




	public ComposedWallpaperView(Context context) {
		super(context);
	}


	/**
	 * The renderers are created here rather than in field initialisers, because this runs from the
	 * superclass constructor, before field initialisers of this class would run.
	 */
	@Override
	protected void registerHolder() {
		super.registerHolder();

		clockRenderer = new BitmapLayer2();
		decorationRenderer = new ClockView();
		frameRenderer = new BitmapLayer();
		elementRenderer = new ParticleGroup();
		magicTouchRenderer = new TouchSparkLayer();
		wallpaperEngine = new TiltSensor();
		backgroundRenderer = new ClockFace();
		labelRenderer = new LabelRenderer();
		emojiRenderer = new TextLayer();
		backgroundLayers = new MultiBitmapLayer();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// The sensor starts whenever a surface appears, whatever the parallax setting;
		// applyParallax can stop it again.
		wallpaperEngine.start(getContext());
		wallpaperEngine.setCallback(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		wallpaperEngine.stop(getContext());
	}




	public ComposedWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}




	/**
	 * One tilt reading is sent to every layer that moves with the device.
	 */
	@Override
	public void onTilt(float x, float y) {
		elementRenderer.setTilt(x, y);
		clockRenderer.setOffset(x, y);
		magicTouchRenderer.setSpacing(x, y);
		emojiRenderer.setOffset(x, y);
		backgroundLayers.scaleOffsets(x, y);
	}
}
