package de.norvevia.android.puzzlestarbase.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Shows the first bitmap and then the second at one position. It sets dispose when a non-looping
 * run ends.
 */
public class AnimateToggleBitmap {
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;
	private int width;
	private int height;
	/**
	 * The whole bitmap from its top-left corner, width by height, is drawn.
	 */
	private Rect sourceRect = new Rect(0, 0, 0, 0); // image size
	private int frameDelay; // milliseconds between frames
	private int frameCount; // number of frames to animate
	private boolean looping;
	private long lastUpdate = 0; // calculate time from this point
	private int frameIndex = 0; // start animating with first frame

	/**
	 * Used until setXPos/setYPos is called.
	 */
	private int xPos = 80;// x position of the object
	private int yPos = 200; // y position of the object

	public boolean dispose = false;

	/**
	 * @param firstBitmap
	 *            bitmap shown first
	 * @param secondBitmap
	 *            bitmap shown alternately
	 * @param height
	 *            height of the sprite
	 * @param width
	 *            width of the sprite to calculate the cut out rectangle
	 * @param framerate
	 *            how many frames per second to display
	 * @param frameCount
	 *            number of frames included in the animation
	 * @param looping
	 *            should the animation loop
	 */
	public void Initialize(Bitmap firstBitmap, Bitmap secondBitmap, int height, int width, int framerate, int frameCount, boolean looping)
	{
		this.firstBitmap = firstBitmap;
		this.secondBitmap = secondBitmap;
		this.height = height;
		this.width = width;
		
		// initialize rects for cutting out the tile from the bitmap
		sourceRect.top = 0;
		sourceRect.bottom = height;
		sourceRect.left = 0;
		sourceRect.right = width;

		// Integer division, so 30 fps gives a 33 ms delay. A framerate of 0 throws
		// ArithmeticException.
		this.frameDelay = 1000 / framerate;
		this.frameCount = frameCount;
		this.looping = looping;
	}

	public int getXPos()
	{
		return xPos;
	}

	public int getYPos()
	{
		return yPos;
	}

	public void setXPos(int x)
	{
		xPos = x;
	}

	public void setYPos(int y)
	{
		yPos = y;
	}

	// advances the frame once the frame delay has passed
	public void Update(long gameTime)
	{
		// The comparison is strict and lastUpdate starts at 0. The first frame advance therefore
		// comes once gameTime exceeds frameDelay.
		if (gameTime > lastUpdate + frameDelay)
		{
			// the frame delay has passed, animate the next frame
			lastUpdate = gameTime;
			// update the animation sequence
			frameIndex++;
			// Wraps to frame 0 even when not looping, so a disposed animation last showed frame 0.
			if (frameIndex >= frameCount)
			{
				frameIndex = 0;
				if (!looping) // a non-looping animation ends here
				{
					dispose = true;
				}
			}
		}
	}

	// draws the first or the second bitmap depending on the current frame
	public void draw(Canvas canvas)
	{
		// Same size as sourceRect, so the bitmap is drawn unscaled.
		Rect destRect = new Rect(getXPos(), getYPos(), getXPos() + width, getYPos() + height);
		// Frames 20 and above all show the second bitmap. With frameCount of 20 or less, the
		// second bitmap never appears.
		if(Math.abs(Math.abs(frameIndex/10)/2) == 0) // frames 0 to 19
		{
			canvas.drawBitmap(firstBitmap, sourceRect, destRect, null);
		}
		else
		{
			canvas.drawBitmap(secondBitmap, sourceRect, destRect, null);
		}

	}

}
