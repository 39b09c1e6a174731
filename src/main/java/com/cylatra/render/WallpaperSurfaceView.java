/*
 * Base SurfaceView whose constructors both call registerHolder, which subclasses extend to build
 * their renderers. It tracks visibility from the surface lifecycle and keeps the last valid
 * surface size. The interaction flag and timestamp are static, so every instance shares them.
 */
package com.cylatra.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class WallpaperSurfaceView extends SurfaceView implements SurfaceHolder.Callback {



	public interface LoadedListener {
		public void onWallpaperLoaded();
	}


	protected static boolean interacted;
	protected static long lastInteractionTime;

	protected SurfaceHolder holder;
	protected boolean visible;
	protected String name = "none";
	protected LoadedListener loadedListener;
	protected int surfaceWidth;
	protected int surfaceHeight;


	public WallpaperSurfaceView(Context context) {
		super(context);
		registerHolder();
	}


	public WallpaperSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerHolder();
	}


	public void markInteraction() {
		interacted = true;
		lastInteractionTime = System.currentTimeMillis();
	}


	/**
	 * Runs inside the constructor, before subclass field initializers, so overrides must not
	 * depend on those fields.
	 */
	protected void registerHolder() {
		holder = getHolder();
		holder.addCallback(this);
	}


	public void setHolder(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnWallpaperLoaded(LoadedListener listener) {
		loadedListener = listener;
	}

	public void setVisible(boolean visibility) {
		visible = visibility;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A zero or negative dimension keeps the previous value, and 1000 is used when no valid
		// value was ever seen; for example, a first call with height 0 sets surfaceHeight to 1000.
		if (width > 0) {
			surfaceWidth = width;
		}

		if (surfaceWidth <= 0) {
			surfaceWidth = 1000;
		}

		if (height > 0) {
			surfaceHeight = height;
		}

		if (surfaceHeight <= 0) {
			surfaceHeight = 1000;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		visible = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		visible = false;
	}
}
