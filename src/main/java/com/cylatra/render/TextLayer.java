/*
 * Shows text as two sprite lists: one sprite per line and one per whitespace-separated word, each
 * repeated repeatCount times. Each sprite is created with the current text size, motion, speed and
 * perspective. setText and setRepeat rebuild both lists, while setSizeRatio and setBounds only
 * recompute the paint's text size, so a sprite's grid layout keeps the size it had when created.
 * updateBounds advances all sprites within bounds, and drawItems paints words first, then lines on
 * top.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import text.util.TextSplitter;

import com.cylatra.sprite.BaseSprite;
import com.cylatra.sprite.TextSprite;
import com.cylatra.particle.effect.Motion;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextLayer
{
    private RectF bounds;
    private int mode;
    private Paint paint;

    private int textSizePx;
    private float sizeRatio;
    private int motionIndex;
    private float speed;
    private int repeatCount;
    private String text;

    /**
     * Line sprites; wordItems holds the word sprites. On existing sprites, setAnimation, setSpeed
     * and setOffset change only textItems. Both are copy-on-write lists, so each loop walks a
     * snapshot even if the list is cleared meanwhile.
     */
    private List<TextSprite> textItems;
    private List<TextSprite> wordItems;

    private float offsetX;
    private float offsetY;

    public TextLayer()
    {
        this.bounds = new RectF();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void updateTextSize()
    {
        // The text size is the shorter side times sizeRatio; 1080 by 1920 with ratio 0.1 gives 108
        // px.
        this.textSizePx = (int)(Math.min(this.bounds.width(), this.bounds.height()) * this.sizeRatio);
        this.paint.setTextSize(this.textSizePx);
    }

    public void rebuildItems()
    {
        // A zero repeat count or empty text empties both lists instead of rebuilding them.
        if (this.repeatCount == 0 || this.text == null || this.text.length() == 0)
        {
            if (this.textItems != null)
                this.textItems.clear();

            if (this.wordItems != null)
                this.wordItems.clear();

            return;
        }

        if (this.textItems == null)
            this.textItems = new CopyOnWriteArrayList<>();
        else
            this.textItems.clear();

        if (this.wordItems == null)
            this.wordItems = new CopyOnWriteArrayList<>();
        else
            this.wordItems.clear();

        List<String> lines = TextSplitter.splitLines(this.text);

        for (final String line : lines)
        {
            for (int j = 0; j < this.repeatCount; j++)
                this.textItems.add(createItem(line));
        }

        // Words come from the normalized text split on runs of whitespace, independent of the line
        // split above.
        String[] words = TextSplitter.normalize(this.text).split("\\s+");

        for (final String word : words)
        {
            for (int j = 0; j < this.repeatCount; j++)
                this.wordItems.add(createItem(word));
        }
    }

    public TextSprite createItem(String text)
	{
        // The grid cell is a square of the current text size, so its size is fixed when the sprite
        // is created.
        BaseSprite.GridLayout layout = new BaseSprite.GridLayout(this.textSizePx, this.textSizePx, 10, 1);
        Motion motion = Motion.forIndex(this.motionIndex);

        TextSprite item = new TextSprite(layout, motion);
        item.setText(text);
        item.setTimeScale(this.speed);
        // Respawn gets a rectangle of the bounds' width and height placed at the origin, rather
        // than at bounds.left and bounds.top.
        item.respawn(new RectF(0, 0, this.bounds.width(), this.bounds.height()));

        if (this.mode == 2)
            item.setPerspective(true, this.offsetX, this.offsetY);
        else
            item.setPerspective(false, 0, 0);

        return item;
	}

    public void drawItems(Canvas canvas)
    {
        if (canvas == null)
            return;

        if (this.wordItems != null)
        {
            // Words are drawn before lines, so line text lands on top.
            for (TextSprite wordItem : this.wordItems)
                wordItem.drawText(canvas, this.paint);
        }

        if (this.textItems != null)
        {
            for (TextSprite textItem : this.textItems)
                textItem.drawText(canvas, this.paint);
        }
    }

    public void updateBounds()
    {
        if (this.textItems != null)
        {
            for (TextSprite textItem : this.textItems)
                textItem.move(this.bounds);
        }

        if (this.wordItems != null)
        {
            for (TextSprite wordItem : this.wordItems)
                wordItem.move(this.bounds);
        }
    }

    public TextLayer setAnimation(Integer newMotionIndex)
    {
        if (newMotionIndex == null)
            return this;

        this.motionIndex = newMotionIndex;

        // The Motion returned here is not used; the stored motionIndex is passed to the items
        // unclamped.
        TextParams.toMotion(newMotionIndex);

        if (this.textItems == null || this.textItems.size() == 0)
            return this;

        for (TextSprite textItem : this.textItems)
            textItem.setMotion(this.motionIndex, this.bounds);

        return this;
    }

    public TextLayer setText(String text)
    {
        this.text = text;
        rebuildItems();
        return this;
    }

    public TextLayer setRepeat(Float repeat)
    {
        if (repeat == null)
            return this;

        // TextParams maps 0 to 1 repeat and 1 to 5 repeats, truncating; 0.5 gives 3.
        this.repeatCount = TextParams.toRepeat(repeat);
        rebuildItems();
        return this;
    }

    public TextLayer setSizeRatio(Float newRatio)
    {
        if (newRatio == null)
            return this;

        this.sizeRatio = TextParams.toSizeRatio(newRatio);
        // The paint size changes at once, but existing sprites keep their grid size until the next
        // rebuild.
        updateTextSize();
        return this;
    }

    public TextLayer setSpeed(Float newSpeed)
    {
        if (newSpeed == null)
            return this;

        this.speed = TextParams.toSpeed(newSpeed);

        if (this.textItems != null)
        {
            for (TextSprite textItem : this.textItems)
                textItem.setTimeScale(this.speed);
        }

        return this;
    }

    public TextLayer setOffset(float newOffsetX, float newOffsetY)
    {
        this.offsetX = newOffsetX;
        this.offsetY = newOffsetY;

        if (this.textItems != null)
        {
            for (BaseSprite textItem : this.textItems)
            {
                if (this.mode == 2)
                    textItem.setPerspective(true, this.offsetX, this.offsetY);
                else
                    textItem.setPerspective(false, 0, 0);
            }
        }

        return this;
    }

    public void setSize(float width, float height)
    {
        // The bounds become a rectangle of the given size at the origin.
        this.bounds.set(0, 0, width, height);
        updateTextSize();
    }

    public void setBounds(RectF bounds)
    {
        this.bounds.set(bounds);
        updateTextSize();
    }
}
