/*
 * Draws a user-set label, split into lines at '+', tinted by a color filter and optionally filled
 * through a mirrored bitmap shader. Its setters chain into each other: setText, setTypeface and
 * setDimensions each re-run setTextSize, setBitmapIndex and setPositionStyle. The text size scales
 * with the surface width, the shader bitmap is scaled to that width, and the position depends on
 * the measured text bounds. Only the first line is measured, so centering follows that line.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.cylatra.application.ErrorLogger;

public class LabelRenderer {
	private String text;
	private Paint paint;
	private Rect textBounds;
	private Typeface typeface;
	private Bitmap bitmap;
	private Bitmap scaledBitmap;
	private int positionStyle;
	private int textX;
	private int textY;
	private float textSize;
	private float scaledTextSize;
	private int bitmapIndex;

	private int color;
	private int width;
	private int height;

	public LabelRenderer() {
		typeface = Typeface.DEFAULT;
		text = "";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFakeBoldText(true);
		textBounds = new Rect();
	}

	// Lines are separated by '+'; each next line is shifted by one line height.
	public void drawLines(Canvas c, String inputText, int x, int y, Paint paint) {
		String[] lineSet = inputText.split("\\+");

		for (String line : lineSet) {
			c.drawText(line, x, y, paint);
			// Each line moves down by the font's height; for example, an ascent of -30 and a
			// descent of 8 move y by 38.
			y += (-paint.ascent() + paint.descent());
		}
	}


	public void measureText(Paint paint, String text, Rect rect) {
		String[] cleaned = text.split("\\+");
		String firstLine = (cleaned.length >= 1) ? cleaned[0] : text;
		// Measuring only the first line means later lines do not affect the centered position.
		paint.getTextBounds(firstLine, 0, firstLine.length(), rect);
	}

	public void draw(Canvas c) {
		if (c != null && text != null && !text.equals("")) {
			drawLines(c, text, textX, textY, paint);
		}
	}

	public Bitmap scaleBitmap(Bitmap srcBitmap, int targetWidth) {
		if (srcBitmap == null) {
			return null;
		}

		// The height keeps the source aspect ratio; for example, 540x200 scaled to width 1080
		// gives factor 2 and height 400.
		float widthScale = (float) targetWidth / srcBitmap.getWidth();
		int targetHeight = Math.round(srcBitmap.getHeight() * widthScale);

		// A non-positive target, such as width 0 before the surface is sized, returns the source
		// unchanged.
		if (targetWidth <= 0 || targetHeight <= 0) {
			return srcBitmap;
		}

		Bitmap scaled = null;

		try {
			scaled = Bitmap.createScaledBitmap(srcBitmap, targetWidth, targetHeight, true);
		} catch (Exception e) {
			ErrorLogger.log(e);
			e.printStackTrace();
			return srcBitmap;
		}

		// Once a distinct scaled copy exists, the source is recycled and must not be drawn again.
		if (scaled != srcBitmap) {
			srcBitmap.recycle();
		}

		return scaled;
	}


	public void setColorIndex(Integer index) {
		if (index == null) {
			return;
		}

		color = RenderHelpers.colorAt(index);

		// The filter multiplies each channel by 0x99 out of 0xFF (about 60%) and then adds the
		// chosen color.
		paint.setColorFilter(new LightingColorFilter(0x999999, color));
	}


	public void setBitmapIndex(Integer index) {
		if (index == null) {
			return;
		}

		bitmapIndex = index;
		Bitmap newBitmap = RenderHelpers.loadBitmap(index);
		Bitmap bitmapToRelease = null;

		// The previous bitmap is released only if it is a different object, and only at the end,
		// after the new shader is in place.
		if (newBitmap != this.bitmap) {
			bitmapToRelease = this.bitmap;
		}

		if (newBitmap != null && !newBitmap.isRecycled()) {
			this.bitmap = newBitmap;
		} else {
			this.bitmap = null;
		}

		if (this.bitmap != null) {
			// The shader is built only once the text has measured bounds, so an empty label never
			// gets one.
			if (textBounds.height() > 0 && textBounds.width() > 0) {
				Bitmap oldScaled = this.scaledBitmap;
				this.scaledBitmap = scaleBitmap(this.bitmap, width);

				Shader shader = new BitmapShader(this.scaledBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
				paint.setShader(shader);

				if (oldScaled != this.scaledBitmap && oldScaled != null && !oldScaled.isRecycled()) {
					oldScaled.recycle();
				}
			}
		}

		if (bitmapToRelease != null && !bitmapToRelease.isRecycled()) {
			bitmapToRelease.recycle();
		}
	}


	public void setPositionStyle(Integer index) {
		if (index == null) {
			return;
		}

		positionStyle = index;

		PointF position = RenderHelpers.computePosition(index, width, height, textBounds.width(), textBounds.height());

		// Centers the text on the anchor point; for example, anchor (540, 960) with 200x40 bounds
		// gives x 440 and baseline y 980.
		textX = (int) position.x - textBounds.width() / 2;
		textY = (int) position.y + textBounds.height() / 2;
	}


	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;

		// Size comes first because the bitmap scaling and the position both depend on the text it
		// measures.
		setTextSize(textSize);
		setBitmapIndex(bitmapIndex);
		setPositionStyle(positionStyle);
	}


	public void setText(String text) {
		this.text = text;

		if (this.text == null) {
			this.text = "";
		}

		measureText(paint, this.text, textBounds);

		setTextSize(textSize);
		setBitmapIndex(bitmapIndex);
		setPositionStyle(positionStyle);
	}


	public void setTextSize(Float textSize) {
		if (textSize == null) {
			return;
		}

		this.textSize = textSize;
		// The surface width is the scale, so the same setting yields larger text on wider
		// surfaces.
		this.scaledTextSize = RenderHelpers.computeTextSize(textSize, this.width);
		paint.setTextSize(this.scaledTextSize);

		measureText(paint, this.text, textBounds);

		setBitmapIndex(this.bitmapIndex);
		setPositionStyle(this.positionStyle);
	}


	public void setTypeface(Integer index) {
		if (index == null) {
			return;
		}

		typeface = RenderHelpers.loadTypeface(index);
		// The loaded typeface is always used in bold, on top of the fake-bold paint flag.
		paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));

		measureText(paint, this.text, textBounds);
		setTextSize(textSize);
		setBitmapIndex(bitmapIndex);
		setPositionStyle(positionStyle);
	}

	public void release() {

	}
}
