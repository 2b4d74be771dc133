/*
 * Draws the game on a SurfaceView: a 20-row by 10-column board, the falling shape, a preview of
 * the next shape, and score, speed, lines and level panels, all read from the hosting Game
 * activity on each frame. onSizeChanged fixes the layout from the view size. A GameViewThread,
 * started in surfaceCreated and joined in surfaceDestroyed, calls onDraw repeatedly. clearLineAni
 * freezes a snapshot of the board, and onDraw then fades the listed rows out over 15 frames before
 * it goes back to reading the live board.
 */
package de.norvevia.android.puzzlestar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.norvevia.android.puzzlestar.Game;
import de.norvevia.android.puzzlestar.R;
import de.norvevia.android.puzzlestarbase.Shape;
import de.norvevia.android.puzzlestarbase.view.AnimateToggleBitmap;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GameView";
	/**
	 * Source of the board, shapes and stats; the constructor requires the context to be a Game.
	 */
	private final Game game;
	/**
	 * Indexed by cell value 1 to 9; slot 0 stays null because 0 marks an empty cell, which is
	 * never drawn.
	 */
	private Bitmap[] blockList = new Bitmap[10];
	private Bitmap bg;
	private Paint background, boardBG, foreground, blockFill, blockStroke;
	private AnimateToggleBitmap aniBitmap;
	/**
	 * Frames elapsed in the current line-clear fade, from 0 to 15.
	 */
	private int clearFP = 0;
	/**
	 * linesToClear holds the row indexes being faded, or null when no fade is running; gameBoard
	 * is row-major with 200 cells, and cell (x, y) is at index y*10+x.
	 */
	private int[] linesToClear = null, gameBoard;
	private GameViewThread drawThread;
	/**
	 * width and height both hold one square's side in pixels; offset_x/y is the board's top-left
	 * corner and next_pos_x/y is the side panel's.
	 */
	private float width, height, next_pos_x, next_pos_y, offset_x, offset_y;
	private Typeface tf;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.requestFocus();
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Laconic_Regular.otf"); 
		// The cast fails unless the view is inflated inside a Game activity.
		game = (Game) context;

		setFocusable(true);
		setFocusableInTouchMode(true);

		// The callback ties the draw thread's life to the creation and destruction of the surface.
		getHolder().addCallback(this);
		drawThread = new GameViewThread(getHolder(), this);

		blockFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		blockFill.setColor(0xFFFF6100);
		blockFill.setStyle(Paint.Style.FILL);
		blockStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		blockStroke.setColor(Color.WHITE);
		blockStroke.setStrokeWidth(1);
		blockStroke.setStyle(Paint.Style.STROKE);
		
		// Loaded at resource size here; onSizeChanged scales them to the square side.
		blockList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.block_blue);
		blockList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.block_dgreen);
		blockList[3] = BitmapFactory.decodeResource(getResources(), R.drawable.block_green);
		blockList[4] = BitmapFactory.decodeResource(getResources(), R.drawable.block_lila);
		blockList[5] = BitmapFactory.decodeResource(getResources(), R.drawable.block_orange);
		blockList[6] = BitmapFactory.decodeResource(getResources(), R.drawable.block_red);
		blockList[7] = BitmapFactory.decodeResource(getResources(), R.drawable.block_yellow);
		blockList[8] = BitmapFactory.decodeResource(getResources(), R.drawable.block_grey);
		blockList[9] = BitmapFactory.decodeResource(getResources(), R.drawable.block_ro_b);
		bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_1);
		
		boardBG = new Paint();
		boardBG.setColor(0x60EBF4FA);
		background = new Paint();
		background.setColor(0xff000000);
		foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
		foreground.setColor(Color.BLACK);
		foreground.setStyle(Paint.Style.FILL);
		foreground.setTextAlign(Paint.Align.CENTER);

		foreground.setTypeface(tf);
		
		gameBoard = new int[200];
		aniBitmap = new AnimateToggleBitmap();
	}
	
	/**
	 * Called from surfaceCreated, so drawing resumes with the same or a new thread each time the
	 * surface is recreated.
	 */
	private void startGameViewThread(){
		if (!drawThread.isAlive()) {		/*avoid multiple instances of GameViewThread*/
            Log.d("info","start GameViewThread");
            try{
                drawThread.setRunning(true);
                drawThread.start();
            }catch(Exception e){
                /*a thread that has already run can't be started again, so create a new one*/
                drawThread = new GameViewThread(getHolder(), this);
                drawThread.setRunning(true);
                drawThread.start();
            }
        }
	}
	/**
	 * Called from surfaceDestroyed. It clears the loop flag and blocks until run() returns, so no
	 * frame locks the canvas after the surface is gone. An interrupt during join only repeats the
	 * join.
	 */
	private void stopGameViewThread(){
		boolean retry = true;
		if (drawThread.isAlive()) {
            Log.d("info","stop GameViewThread");
            drawThread.setRunning(false);
            while (retry) {
                try {
                    drawThread.join();
                    retry = false;
                } catch (InterruptedException e) {
				}
			}
			Log.d("info","GameViewThread stopped");
		}
	}

    /**
     * Stretches bm to exactly newWidth by newHeight; note that the height argument comes first.
     * For example, a 64x64 block with both targets 48 gets a scale of 0.75 on each axis.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
            matrix, false);
        return resizedBitmap;
    }

    /**
     * Scales uniformly to newHeight and crops equal strips from the left and right. scale_x is the
     * crop in source pixels: for a 1000x1000 image at 800 high and 480 wide, the scale is 0.8 and
     * the crop is (1000-600)/2 = 200, so columns 200 to 800 become 480x800. The source must be at
     * least as wide, relative to its height, as the target.
     */
    public Bitmap getDropedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scale_y = ((float) newHeight) / height;
        float scale_x = ((float) width - (newWidth *(1/scale_y)))/2;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_y, scale_y);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, (int)scale_x, 0,
            (int)(width-(2*scale_x)), height, matrix, false);
        return resizedBitmap;
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float sqareWidth;
        // The square side is the smaller of two fits: 20 rows in 80% of the height, or 15 columns
        // across the width. For 720x1280 the values are 51.2 and 48, so the side is 48.
        float tHeight = ((float)h * 0.8f) / 20;
        float tWidth = (float)w / 15;
        sqareWidth = (tHeight < tWidth)?tHeight:tWidth;
		width = sqareWidth;
		height = sqareWidth;
		// The 10 board squares, a half-square gap and the 3.5-square side panel span 14 squares,
		// centred horizontally. For example, (720 - 14*48)/2 = 24.
		offset_x = ((float)w - (width * 14)) / 2;
		offset_y = height/2;
        Log.d(TAG, "offset " + offset_x + "|" + offset_y);
		next_pos_x = offset_x +(width * (10.5f));
		next_pos_y = width * (0.5f);
		
		// Resizes the bitmaps already stored in the array; a later call starts from the previously
		// scaled images.
		for(int i = 1; i < blockList.length; i++){
			blockList[i] = getResizedBitmap(blockList[i], (int)height, (int)height);
		}
		
		// Text is one square tall; the x scale is 1 because width equals height.
		foreground.setTextSize(height*1.0f);
		foreground.setTextScaleX(width / height);

        bg = getDropedBitmap(bg, h, w);

        // Two frames are given to aniBitmap, which draws every cell of value 9. They are decoded
        // fresh so they are scaled from full resolution.
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.block_ro_b);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.block_b_ro);

        bitmap1 = getResizedBitmap(bitmap1, (int)height, (int)height);
        bitmap2 = getResizedBitmap(bitmap2, (int)height, (int)height);

        aniBitmap.Initialize(bitmap1, bitmap2, (int)height, (int)width, 50, 50, true);

		Log.d(TAG, "Size: width " + w +" height " + h);
		Log.d(TAG, "onSizeChanged: width " + width + " height " + height);
        super.onSizeChanged(w, h, oldw, oldh);
    }

	@Override
	protected void onDraw(Canvas canvas) {
        // The full-size background drawn first covers the previous frame's contents.
        canvas.drawBitmap(bg, 0, 0, background);
        canvas.drawRect(offset_x, offset_y, offset_x + (width*10), offset_y + (height*(20)), boardBG);

        // fp is read before the increment. During a fade, clearFP goes 1 to 15. The frame that
        // then sees 15 drops linesToClear and reloads the board. With no fade running, every frame
        // reloads the board from the game.
        int fp = clearFP;

		if(fp < 15 && linesToClear != null) { clearFP++; }
		else { linesToClear = null; clearFP = 0; gameBoard = game.getBoard(); }

		// Rows listed in linesToClear are drawn with fading alpha. Other non-zero cells use their
		// block bitmap, and value 9 uses the animated bitmap.
		for(int y = 0; y < 20; y++) {
            boolean tmp = false;
            if((linesToClear != null)){
                for(int line : linesToClear){ if(y == line){ tmp = true; break; } }
            }

            for(int x = 0; x < 10; x++){
                if(linesToClear != null && tmp && gameBoard[(y*10) + x] != 0){
                    Paint t = new Paint();
                    t.setColor(0xFFFFFFFF);
                    // The alpha falls from 238 at clearFP 1 to exactly 0 at clearFP 15.
                    t.setAlpha(255 - (clearFP * 17));
                    canvas.drawBitmap(blockList[gameBoard[(y*10) + x]], offset_x + (x * width), offset_y + (y * height), t);
                }
                else if(gameBoard[(y*10) + x] != 0){
                    // A single aniBitmap is repositioned and updated with the current time for
                    // each value-9 cell before it is drawn.
                    if(gameBoard[(y*10) + x] == 9){
                        aniBitmap.setXPos((int)(offset_x + (x * width)));
                        aniBitmap.setYPos((int)(offset_y + (y * height)));
                        aniBitmap.Update(System.currentTimeMillis());
                        aniBitmap.draw(canvas);
                    }else{
                        canvas.drawBitmap(blockList[gameBoard[(y*10) + x]], offset_x + (x * width), offset_y + (y * height), blockStroke);
                    }
                }
            }
		}

		Shape s = game.getShape();
		int posX = game.getShapePosX(), posY = game.getShapePosY(), color = game.getShape().getColor();
		int[][] shape = s.coords();
		// Each shape has five cells. Cells in rows above the board (negative y) are skipped, so a
		// shape can enter from the top.
		for(int i = 0; i < 5; i++){
			if(shape[i][1] + posY >= 0)
				canvas.drawBitmap(blockList[color], offset_x + ((shape[i][0] + posX) * width), offset_y + ((shape[i][1] + posY) * height), blockStroke);
		}
		
		Paint.FontMetrics fm = foreground.getFontMetrics();
		// x is the centre of the 3.5-square panel for the centre-aligned text. y shifts the
		// baseline so one line of text sits centred in a one-square row.
		float x = (width * 3.5f) / 2;
		float y = (height / 2) - (fm.ascent + fm.descent) / 2;
		
		Shape sn = game.getNextShape();
		int cn = game.getNextShape().getColor();
		int[][] next = sn.getNormalizedCoords();
		int sh = sn.getHeight();
		int sw = sn.getWidth();
		// The Next box is 6 squares high: one row for the label, then a 3.5 by 5 area in which the
		// shape is centred.
		canvas.drawRect(next_pos_x, next_pos_y, next_pos_x+(width*3.5f), next_pos_y + (height*6), boardBG);
		canvas.drawText("Next", next_pos_x + x, next_pos_y + (0.5f* width) + y, foreground);
		
		for(int i = 0; i < 5; i++){
			// Normalized cells are offset by half the spare room. For example, a shape 2 wide and
			// 3 high moves 0.75 squares right and 1 + 1 = 2 squares down from the box top.
			canvas.drawBitmap(blockList[cn], next_pos_x + (next[i][0]*width) + ((((3.5f - sw) / 2) * width)), (height + (next_pos_y + (next[i][1] * height)) + (((5f - sh) / 2) *height)), blockStroke);
		}
		
		// Each remaining box is 3 squares high, with half-square gaps between boxes. The label
		// sits in the first row and the value in the second, and the last box ends at row 20,
		// level with the bottom of the board.
		canvas.drawRect(next_pos_x, next_pos_y + (width * (6.5f)), next_pos_x+(width*(3.5f)), next_pos_y + (9.5f * height), boardBG);
		canvas.drawText("Score", next_pos_x + x, next_pos_y + (7f * width ) + y, foreground);
		canvas.drawText(""+game.getScore(), next_pos_x + x, next_pos_y + (8f * width) + y, foreground);

		canvas.drawRect(next_pos_x, next_pos_y + (10f * width), next_pos_x+(width*3.5f), next_pos_y + (13f * height), boardBG);
		canvas.drawText("Speed", next_pos_x + x, next_pos_y + (10.5f*width) + y, foreground);
		canvas.drawText(""+game.getSpeedLvl(), next_pos_x + x, next_pos_y + (11.5f*width) + y, foreground);
		
		canvas.drawRect(next_pos_x, next_pos_y + (13.5f * width), next_pos_x+(width*3.5f), next_pos_y + (16.5f *height), boardBG);
		canvas.drawText("Lines", next_pos_x + x, next_pos_y + (14f*width) + y, foreground);
		canvas.drawText(""+game.getLines(), next_pos_x + x, next_pos_y + (15f*width) + y, foreground);
		
		canvas.drawRect(next_pos_x, next_pos_y + (17f * width), next_pos_x+(width*3.5f), next_pos_y + (20 * height), boardBG);
		canvas.drawText("Level", next_pos_x + x, next_pos_y + (17.5f*width) + y, foreground);
		canvas.drawText(""+game.getLevel(), next_pos_x + x, next_pos_y + (18.5f*width) + y, foreground);
	}

	/**
	 * Takes the indexes of the rows to fade, each of which must be an Integer. The board snapshot
	 * taken here stays frozen, still holding the full rows, until onDraw ends the fade.
	 */
	public void clearLineAni(Object[] linesToClear){
		this.linesToClear = new int[linesToClear.length];
		for(int i = 0; i < linesToClear.length; i++){
			this.linesToClear[i] = (Integer)linesToClear[i];
		}
		gameBoard = game.getBoard();
		
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        startGameViewThread();
    }
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopGameViewThread();
	}
}
