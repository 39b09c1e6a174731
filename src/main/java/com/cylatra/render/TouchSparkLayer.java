/*
 * Spawns short-lived tiled sparks where the screen is touched and plays a sound on touch. onTouch
 * records the pointer position and whether a touch is held. Each run call moves the existing
 * sparks, removing finished ones and any beyond the newest 200, then adds four sparks at the last
 * touch point while a touch is held. Spark rows come from the inherited index cycling, spark size
 * and placement come from the bounds, and tilt shifts every spark by an offset.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.cylatra.application.AppContext;
import com.cylatra.application.ErrorLogger;
import com.cylatra.settings.Config;
import com.cylatra.sprite.BaseSprite;
import com.cylatra.sprite.SpriteFactory;
import com.cylatra.sprite.TiledSprite;

import java.util.ArrayList;
import java.util.List;

public class TouchSparkLayer extends IndexCycler implements View.OnTouchListener
{
    private float touchX;
    private float touchY;
    private int size;
    private float offsetX;
    private float offsetY;
    private RectF bounds;
    private boolean touching = false;
    private String soundUri;
    private MediaPlayer player;
    /**
     * The log-scaled volume from setVolume; setSound applies it to each new player, so a volume
     * set earlier carries over.
     */
    private float volume;

	public void drawSparks(Canvas canvas)
	{
		// With no style indices nothing is drawn, and run then neither moves nor spawns sparks
		// either.
		if (this.indices.size() == 0 || canvas == null)
			return;
		
        try
        {
        	// The count is read once; if the list shrinks meanwhile, the index error is logged and
        	// drawing stops for this frame.
        	int count = this.sprites.size();
        	
            for (int i = 0; i < count; i++)
            {
                BaseSprite spark = sprites.get(i);
                spark.draw(canvas);
			}
        }
        catch (IndexOutOfBoundsException e)
        {
            ErrorLogger.log(e);
        }
	}

    public TouchSparkLayer()
    {
        this.bounds = new RectF();
    }

    public void setSound(Integer newSound)
    {
        if (newSound == null)
            return;

        soundUri = ConfigLookup.soundUri(newSound);
        // The previous player is released before a new one is created.
        if( this.player != null )
        {
            try
            {
                this.player.reset();
                this.player.release();
            }
            catch( NullPointerException e )
            {
                e.printStackTrace();
            }
        }
        
        // A null or empty sound name leaves the layer silent.
        if( this.soundUri == null || this.soundUri.equals( "" ) )
        {
            this.player = null;
            return;
        }
        this.player = MediaPlayer.create(AppContext.get(), Uri.parse(this.soundUri));

        if( this.player == null ) return;
        
        try
        {
        	// On a playback error, a fresh player is created for the same sound with the stored
        	// volume; returning false reports the error as unhandled.
        	this.player.setOnErrorListener( (mp, what, extra) -> {
                if (soundUri != null) {
                    player = MediaPlayer.create(AppContext.get(), Uri.parse(soundUri));
                    player.setVolume(volume, volume);
                }
                return false;
            });

            player.setVolume(volume, volume);
        }
        catch( NullPointerException e )
        {
            e.printStackTrace();
        }
    }
    
    @Override
	protected int computeCount()
    {
        return Config.getMagicTouchStyleCount();
    }

    private void spawnSparks(float x, float y)
    {
        if (this.indices.size() == 0)
            return;

        List<BaseSprite> entered = new ArrayList<>();

        int count = 4;

        for (int i = 0; i < count; i++)
        {
            TiledSprite spark = SpriteFactory.createTiledSprite();
            // The third argument is 5 percent of the shorter bounds side, the same value that
            // updateSize stores in size.
            spark.placeAt((int) x, (int) y, (int) (0.05f * Math.min(this.bounds.width(), this.bounds.height())));

            spark.setRow(nextIndex());
            spark.setSizeFromWidth(this.size);
            spark.setOffset(this.offsetX, this.offsetY);

            entered.add(spark);
        }

        this.sprites.addAll(entered);
    }

    private void updateSize()
    {
        // Spark width is 5 percent of the shorter side; 720 by 1280 gives 36 px.
        this.size = (int) (0.05f * Math.min(this.bounds.width(), this.bounds.height()));

        if (this.sprites == null)
            return;

        int count = this.sprites.size();

        for (int i = 0; i < count; i++)
        {
            try
            {
                this.sprites.get(i).setSizeFromWidth(this.size);
            }
            catch (IndexOutOfBoundsException e)
            {
                ErrorLogger.log(e);
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent e)
    {
        // Down, move and pointer-down all mark the touch as held and start the sound; returning
        // true consumes the event.
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_POINTER_DOWN)
        {
            touching = true;
            touchX = e.getX();
            touchY = e.getY();

            if (player != null)
            	player.start();

            return true;
        }
        else if (e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_POINTER_UP || e.getAction() == MotionEvent.ACTION_UP)
        {
            // Up, cancel and pointer-up end the held touch, and the event is not consumed.
            touching = false;
        }

        return false;
    }

    public void setVolume(Float volume)
    {
        if (volume == null)
            return;

        this.volume = ConfigLookup.soundVolume(volume);

        if (player == null)
            return;

    	try
    	{
    		player.setVolume(this.volume, this.volume);
    	}
    	catch( NullPointerException e )
    	{
    		e.printStackTrace();
    	}
    }
    
    public void run()
    {
        if (indices.size() == 0)
            return;

        List<BaseSprite> removed = new ArrayList<>();

        int i = 0;
        int count = this.sprites.size();
        // Sparks before firstKept are the oldest and are dropped, so at most 200 survive; with 230
        // sparks, the first 30 go. A negative firstKept keeps all of them.
        int firstKept = count - 200;

        try
        {
            for (i = 0; i < count; i++)
            {
                BaseSprite spark = sprites.get(i);

                if (i < firstKept || spark.isFinished())
                {
                    removed.add(spark);
                    continue;
                }

                spark.move(this.bounds);
			}
        }
        catch (IndexOutOfBoundsException e)
        {
            ErrorLogger.log(e);
        }

        // Removal happens after the loop, so the list is not changed while it is being indexed.
        this.sprites.removeAll(removed);

        // Four new sparks are added on every call while a touch is held.
        if (touching)
        	spawnSparks(touchX, touchY);
    }

    public TouchSparkLayer setTilt(float tiltX, float tiltY)
    {
        // The offset is the tilt over 10 times a fifth of the bounds, e.g. 5 on a 1000 px wide area
        // gives 100 px.
        this.offsetX = (tiltX / 10.0f) * (this.bounds.width()) * 0.2f;
        this.offsetY = (tiltY / 10.0f) * (this.bounds.height()) * 0.2f;

        int count = this.sprites.size();
        try
        {
            for (int i = 0; i < count; i++)
            {
                this.sprites.get(i).setOffset(offsetX, offsetY);
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            ErrorLogger.log(e);
        }

        return this;
    }

    public void setBounds(float width, float height)
    {
        // Bounds are placed at the origin with the given size, and updateSize rescales every spark
        // to match.
        this.bounds.set(0, 0, width, height);
        updateSize();
    }
}
