/*
 * Keeps a pool of sprites from SpriteFactory, sized from a count ratio, and pushes size, pivot,
 * perspective, speed and variance into every sprite whenever one of them changes. The inherited
 * indices and sprites lists and nextIndex give each new sprite its row, and setStyle rebuilds the
 * pool once indices appear. run advances every sprite inside clipRect, and the two draw methods
 * split the pool so a caller can draw something between the halves. setBounds should come before
 * the size-dependent setters, since item size, pivots and tilt offsets all read the current
 * bounds.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ErrorLogger;
import com.cylatra.settings.Config;
import com.cylatra.sprite.BaseSprite;
import com.cylatra.sprite.SpriteFactory;

public class ParticleGroup extends IndexCycler implements Runnable
{
    protected RectF bounds;
    protected RectF clipRect;
    private float sizeRatio;
    private float countRatio;
    private int spriteCount;
    private float speed;

    protected float pivotX;
    protected float pivotY;
    protected int itemSize;
    private int mode;
    private float tiltX;
    private float tiltY;

    /**
     * Default variance, used until setVariance maps a percentage through SpriteParams.
     */
    private int variance = 25;

    public ParticleGroup()
    {
        bounds = new RectF();
        clipRect = new RectF();
    }

    @Override
    protected int computeCount()
    {
        return Config.getElementStyleCount();
    }

    private void updateSizes()
    {
        // Item size is the shorter side times sizeRatio; bounds of 800 by 1200 with ratio 0.1 give
        // 80 px.
        this.itemSize = (int)(Math.min(this.bounds.width(), this.bounds.height()) * this.sizeRatio);

        for (BaseSprite sprite : this.sprites) {
            sprite.setVariance(this.variance);
            sprite.configure(this.itemSize, this.bounds, this.pivotX, this.pivotY, this.clipRect);
        }
    }

    @Override
    protected void setStyle(Integer styleMask)
    {
        super.setStyle(styleMask);

        // When indices first become available and no sprites exist yet, the pool is rebuilt from
        // the stored count ratio.
        if (this.indices.size() != 0 && this.sprites.size() == 0)
            setCount(this.countRatio);
    }

    protected void rebuildItems()
    {
        sprites.clear();

        // With no style indices the pool stays empty, even if spriteCount is positive.
        if (indices.size() == 0)
            return;

        for (int i = 0; i < this.spriteCount; i++)
            sprites.add(createItem());
    }

	public BaseSprite createItem()
	{
        BaseSprite item = SpriteFactory.createSprite();
        item.setRow(nextIndex());
        item.setTimeScale(this.speed);
        item.respawn(clipRect);

        // Mode 2 is the only mode that passes the current tilt to the sprite as perspective.
        if (this.mode == 2)
            item.setPerspective(true, this.tiltX, this.tiltY);
        else
            item.setPerspective(false, 0, 0);

        item.setVariance(this.variance);
        item.configure(this.itemSize, this.bounds, this.pivotX, this.pivotY, this.clipRect);

        return item;
	}

    public void drawFirstHalf(Canvas canvas)
    {
        if (this.sprites.size() == 0)
            return;

        try
        {
            // The halves meet at size/2. With 5 sprites this draws 0, 1 and 2, and drawSecondHalf
            // draws 3 and 4, so each sprite is drawn once across both calls.
            for (int i = 0; i <= this.sprites.size() / 2; i++)
            {
                this.sprites.get(i).draw(canvas);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public void drawSecondHalf(Canvas canvas)
    {
        if (this.sprites.size() == 0)
            return;

        try
        {
            for (int i = this.sprites.size() / 2 + 1; i < this.sprites.size(); i++)
            {
                this.sprites.get(i).draw(canvas);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    public ParticleGroup setCount(Float count)
    {
        if (count == null)
            return this;

        // The raw ratio is kept so setStyle can rebuild later with the same value.
        this.countRatio = count;
        // Changing the count discards every existing sprite and creates new ones.
        this.spriteCount = SpriteParams.toSpriteCount(count);

        rebuildItems();
        return this;
    }

    public ParticleGroup setMode(int newMode)
    {
        this.mode = newMode;

        // Mode 0 zeroes the pivot before it is pushed to the sprites.
        if (this.mode == 0)
        {
            this.pivotX = 0;
            this.pivotY = 0;
        }

        for (BaseSprite sprite : this.sprites)
            sprite.configure(this.itemSize, this.bounds, this.pivotX, this.pivotY, this.clipRect);

        return this;
    }

    public ParticleGroup setSizeRatio(Float newSizeRatio)
    {
        if (newSizeRatio == null)
            return this;

        // Only sizeRatio is set here; updateSizes then recomputes itemSize and reconfigures each
        // sprite.
        this.sizeRatio = SpriteParams.toSizeRatio(newSizeRatio);

        updateSizes();
        return this;
    }

    @Override
    public void run()
    {
        for (BaseSprite sprite : this.sprites)
            sprite.move(this.clipRect);
    }

    public ParticleGroup setVariance(Float variancePct)
    {
        if (variancePct == null)
            return this;

        this.variance = SpriteParams.toVariance(variancePct);

        updateSizes();
        return this;
    }

    public ParticleGroup setSpeed(Float speedPct)
    {
        if (speedPct == null)
            return this;

        this.speed = SpriteParams.toSpeed(speedPct);
        for (BaseSprite sprite : this.sprites)
            sprite.setTimeScale(this.speed);

        return this;
    }

    public ParticleGroup setTilt(float tiltX, float tiltY)
    {
        float offsetX;
        float offsetY;

        // The offset is a tenth of the tilt times the bounds size, and the pivot is 30 percent of
        // that offset; tilt 1 on bounds 1000 px wide gives an offset of 100 and a pivot of 30.
        offsetX = (tiltX / 10.0F) * this.bounds.width();
        offsetY = (tiltY / 10.0F) * this.bounds.height();

        if (this.mode != 0)
        {
            this.pivotX = offsetX * 0.3F;
            this.pivotY = offsetY * 0.3F;
        }
        else
        {
            this.pivotY = 0;
            this.pivotX = 0;
        }

        this.tiltX = tiltX;
        this.tiltY = tiltY;

        for (BaseSprite sprite : this.sprites)
        {
            if (this.mode == 2)
                sprite.setPerspective(true, this.tiltX, this.tiltY);
            else
                sprite.setPerspective(false, 0, 0);

            sprite.configure(this.itemSize, this.bounds, this.pivotX, this.pivotY, this.clipRect);
        }

        return this;
    }

    /**
     * Both rectangles are copied into the group's own RectFs, so later changes by the caller reach
     * the sprites only when this is called again.
     */
    public void setBounds(RectF bounds, RectF clipRect)
    {
        this.bounds.set(bounds);
        this.clipRect.set(clipRect);
        updateSizes();
    }
}
