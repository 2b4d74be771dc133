/*
 * Draws a falling-block game onto a SurfaceView, reading all game state from the hosting BaseGame.
 * The constructor loads paints, the font and block bitmaps. onSizeChanged derives a square cell
 * size and the board and panel offsets from the view size, then rescales the bitmaps to match.
 * onDraw repaints the background, the 10x20 board, the ghost and active shapes, and a side panel
 * of stats. GameViewThread calls onDraw in its loop; surfaceCreated starts that thread and
 * surfaceDestroyed stops it. clearLineAni freezes a board snapshot so onDraw can fade the cleared
 * rows over 15 frames.
 */
package de.norvevia.android.puzzlestarbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.norvevia.android.puzzlestarbase.BaseGame;
import de.norvevia.android.puzzlestarbase.PuzzleStarBase.GameMode;
import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.Shape;
import de.norvevia.android.puzzlestarbase.ShapeTypeEnum;
import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * A view container where the game is displayed.
 *
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/** The thread that actually draws the animation */
	private GameViewThread gameThread;
	/**
	 * The hosting Context cast to BaseGame; it supplies the board, the shapes and every number
	 * shown in the panel.
	 */
	private final BaseGame game;
	
	/**
	 * Read from Prefs only once, in the constructor, so a later preference change does not reach
	 * an existing view.
	 */
	private boolean showShadow = false;

	private Bitmap background;
	private Typeface font;
	
	private Paint fillPaint;
	private Paint backgroundPaint;
	private Paint panelPaint;
	private Paint textPaint;
	private Paint whiteStrokePaint;
	private Paint shadowPaint;
	
	/**
	 * cellWidth and cellHeight are always set to the same value in onSizeChanged, so cells are
	 * square.
	 */
	private float cellWidth;
	private float cellHeight;
	
	/** Number of pixels to offset the board from the left */
	private float boardX;

	/** Number of pixels to offset the board from the top */
	private float boardY;

	/** The x offset of the right panel */
	private float panelX;

	/** The y offset of the right panel */
	private float panelY;

	/**
	 * Slot 0 stays null because board value 0 means an empty cell and is never drawn. Slots 1 to 8
	 * are colours, 9 is the animated block and 10 is the shadow block.
	 */
	private Bitmap[] blockBitmaps = new Bitmap[11];
	private AnimateToggleBitmap animatedBlock;
	
	/**
	 * animFrame counts the frames of the line-clear fade and goes from 1 to 15. clearingLines is
	 * non-null only while that fade runs.
	 */
	private int animFrame = 0;
	private int[] clearingLines = null;
	
	/**
	 * Holds 10 columns by 20 rows in row-major order, so cell (x, y) is at index y * 10 + x.
	 */
	private int[] board;


	/**
	 * Constructor for the GameView from the xml file.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		requestFocus();
		showShadow = Prefs.isShowShadow(context);
		
		font = Typeface.createFromAsset(context.getAssets(), "fonts/Laconic_Regular.otf");
		
		// Throws ClassCastException if the view is inflated in a Context that is not a BaseGame.
		game = (BaseGame) context;

		// allow the user to focus on the game
		setFocusable(true);
		setFocusableInTouchMode(true);

		// register for surface change events
		getHolder().addCallback(this);
		// The thread is only created here; surfaceCreated starts it once the surface exists.
		gameThread = new GameViewThread(getHolder(), this);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(0xFFFF6100);
		fillPaint.setStyle(Style.FILL);

		whiteStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whiteStrokePaint.setColor(0xFFFFFFFF);
		whiteStrokePaint.setStrokeWidth(1.0f);
		whiteStrokePaint.setStyle(Style.STROKE);
		
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(0xCCFFFFFF);
		shadowPaint.setStrokeWidth(1.0f);
		shadowPaint.setStyle(Style.STROKE);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// One options object and one 16 KB decode buffer are shared by every decode below.
		opts.inTempStorage = new byte[16 * 1024];
		
		blockBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.block_blue, opts);
		blockBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.block_dgreen, opts);
		blockBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.block_green, opts);
		blockBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.block_lila, opts);
		blockBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.block_orange, opts);
		blockBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.block_red, opts);
		blockBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.block_yellow, opts);
		blockBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.block_grey, opts);
		blockBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.block_ro_b, opts);
		// Slot 10 is used only for the ghost shape drawn when showShadow is on.
		blockBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.drawable.block_shadow, opts);
		background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_1, opts);

		panelPaint = new Paint();
		panelPaint.setColor(0x33EBF4FA);
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xFF000000);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(font);

		board = new int[200];
		
		animatedBlock = new AnimateToggleBitmap();
	}
	
	/**
	 * Stretches the bitmap to exactly cellWidth x cellHeight without keeping its aspect ratio; for
	 * example, 64x64 into 40x40 scales both axes by 0.625.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int cellHeight, int cellWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) cellWidth / (float) width, (float) cellHeight / (float) height);
		
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}
	
	/**
	 * Scales the bitmap to the target height and trims equal strips from the left and right so the
	 * width matches. Example: source 1200x1600, target 480x800 gives scale 0.5 and cropStartPoint
	 * (1200 - 480 * 2) / 2 = 120, so the kept width is 960, which scales to 480x800.
	 */
	private static Bitmap cropScaleBitmap(Bitmap bitmap, int divHeight, int divWidth) {
		try {
			int srcWidth = bitmap.getWidth();
			int srcHeight = bitmap.getHeight();
			
			float percentHeight = (float) divHeight / (float) srcHeight;
			// crop the left and right sides so the scaled image fills the target width
			float cropStartPoint = ((float) srcWidth - (float) divWidth * (1f / percentHeight)) / 2f;

			Matrix matrix = new Matrix();
			matrix.postScale(percentHeight, percentHeight);

			return Bitmap.createBitmap(bitmap, (int) cropStartPoint, 0, (int) (srcWidth - cropStartPoint * 2), srcHeight, matrix, false);
		} catch (Exception e) {
			// When createBitmap rejects the arguments, for example when cropStartPoint comes out
			// negative for a narrow source, the unscaled input is returned.
			Log.e(App.getLogTag(), "dropedBackground", e);
		}
		return bitmap;
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// The 20 rows get 80% of the height by default. Non-button controls use 85%, or the full
		// height in the full version.
		float myCellHeight = (height * 0.80f) / 20f;
		if (Prefs.getControlType(game).equals("btn")) {
			if (App.isFullVersion()) {
				myCellHeight = (height * 0.80f) / 20f;
			}
		} else {
			myCellHeight = (height * 0.85f) / 20f;
			if (App.isFullVersion()) {
				myCellHeight = (height * 1f) / 20f;
			}						
		}
		
		// Fifteen columns across the width leave room for the 10-cell board plus the side panel.
		float myCellWidth = width / 15f;
		
		// Taking the smaller size makes square cells fit both dimensions.
		if(myCellHeight < myCellWidth) {
			myCellWidth = myCellHeight;
		}
		
		myCellHeight = myCellWidth;
		cellHeight = myCellHeight;
		cellWidth = myCellWidth;
		
		// Center the board
		boardX = (width - cellWidth * 14) / 2;
		// Leaves a half-cell margin above the board. boardX centers 14 cells: the 10-cell board, a
		// half-cell gap and the 3.5-cell panel.
		boardY = cellHeight / 2;
		
		if (App.isFullVersion()) {
			boardY = cellHeight / 2;
		}

		// Center the board vertically on full version without button control
		if (App.isFullVersion() && !Prefs.getControlType(game).equals("btn")) {
			// Example: height 800 with cellHeight 40 gives boardY (800 - 800) / 2 = 0.
			boardY = (height - cellHeight * 20) / 2;
		}
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "offset " + boardX + "|" + boardY);
		}
		
		// The panel starts half a cell right of the board's 10 cells; 10.5 + 3.5 = 14, matching
		// the width centered by boardX.
		panelX = boardX + cellWidth * 10.5f;
		panelY = boardY;

		// Rescales the bitmaps currently stored, which after the first size change are the
		// previously scaled ones.
		for (int i = 1; i < blockBitmaps.length; i++) {
			blockBitmaps[i] = scaleBitmap(blockBitmaps[i], (int) cellHeight, (int) cellHeight);
		}

		// The text is one cell tall. The scale factor is 1 because cells are square.
		textPaint.setTextSize(cellHeight);
		textPaint.setTextScaleX(cellWidth / cellHeight);
		
		// Skips the crop for a zero-sized view, where the crop scale would be zero.
		if (height > 0 && width > 0) {
			background = cropScaleBitmap(background, height, width);
			
		}
		
		// The two frames of the animated block are decoded fresh on each size change, without the
		// shared options.
		Bitmap ani1 = BitmapFactory.decodeResource(getResources(), R.drawable.block_ro_b);
		Bitmap ani2 = BitmapFactory.decodeResource(getResources(), R.drawable.block_b_ro);

		ani1 = scaleBitmap(ani1, (int) myCellHeight, (int) myCellHeight);
		ani2 = scaleBitmap(ani2, (int) myCellHeight, (int) myCellHeight);
		
		// Hands both scaled frames to the single animated block that onDraw uses for board value
		// 9.
		animatedBlock.Initialize(ani1, ani2, (int) myCellHeight, (int) myCellWidth, 50, 50, true);
		
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "Size: width " + width + " height " + height);
		}
		
		if (App.isDebug()) {
			Log.d(App.getLogTag(), "onSizeChanged: width " + myCellWidth
				    + " height " + myCellHeight);
		}

		super.onSizeChanged(width, height, oldWidth, oldHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame repaints the whole surface from the background up.
		canvas.drawBitmap(background, 0, 0, backgroundPaint);
		canvas.drawRect(boardX, boardY, boardX + cellWidth * 10, boardY + cellHeight * 20, panelPaint);
		
		// Renders the blocks
		if (animFrame < 15 && clearingLines != null) {
			// While a clear is running, the snapshot taken by clearLineAni stays frozen. After the
			// 15th fade frame, the else branch resets the fade and fetches the live board again.
			animFrame += 1;
		} else {
			clearingLines = null;
			animFrame = 0;
			// Outside a clear, the board is re-read from the game on every frame.
			board = game.getBoard();
		}

		for (int y = 0; y < 20; ++y) {
			// Marks row y when it appears in clearingLines, so its blocks get drawn with fading
			// alpha.
			boolean clearing = false;
			if (clearingLines != null) {
				for (int index : clearingLines) {
					if (y == index) {
						clearing = true;
						break;
					}
				}
			}
			for (int x = 0; x < 10; ++x) {
				if (clearingLines != null && clearing && board[y
						* 10 + x] != 0) {
					Paint paint = new Paint();
					paint.setColor(0xFFFFFFFF);
					// The alpha drops by 17 per frame: frame 1 gives 238 and frame 15 gives 0,
					// fully transparent.
					paint.setAlpha(255 - (animFrame * 17));
					canvas.drawBitmap(blockBitmaps[board[y * 10
							+ x]], boardX + x * cellWidth, boardY
							+ y * cellHeight, paint);
				} else if (board[y * 10 + x] != 0) {
					// Value 9 shares one animatedBlock. It is repositioned and updated with the
					// current time for each such cell before being drawn.
					if (board[y * 10 + x] == 9) {
						animatedBlock.setXPos((int) (boardX + x * cellWidth));
						animatedBlock.setYPos((int) (boardY + y * cellHeight));
						
						long mTimeStart = System.currentTimeMillis();
						animatedBlock.Update(mTimeStart);
						
						animatedBlock.draw(canvas);
					} else {
						canvas.drawBitmap(blockBitmaps[board[y * 10 + x]],
								boardX + x * cellWidth, boardY + y
										* cellHeight, whiteStrokePaint);
					}
				}
			}
		}

		Shape shape = game.getShape();
		// The ghost position comes from the game; only its offset differs from the active shape's.
		int shX = game.getShadowShapePosX();
		int shY = game.getShadowShapePosY();

		int[][] coords = shape.coords();
		int numCoords = shape.getBlockCount();
		if (showShadow) {
			for (int i = 0; i < numCoords; ++i) {
				// Skips cells above the top row, where the board-relative y is negative, and skips
				// the empty shape entirely.
				if ((coords[i][1] + shY) >= 0
						&& shape.getShapeType() != ShapeTypeEnum.EmptyShape) {
					canvas.drawBitmap(blockBitmaps[10], boardX
							+ (coords[i][0] + shX) * cellWidth, boardY
							+ (coords[i][1] + shY) * cellHeight, shadowPaint);
				}
			}
		}
		
		int x = game.getShapePosX();
		int y = game.getShapePosY();

		// Renders the current shape
		int colorIndex = game.getShape().getColor();

		// The active shape uses the same coords as the ghost, offset by the live position and
		// drawn with its own colour.
		for (int i = 0; i < numCoords; ++i) {
			if ((coords[i][1] + y) >= 0
					&& shape.getShapeType() != ShapeTypeEnum.EmptyShape) {
				canvas.drawBitmap(blockBitmaps[colorIndex], boardX
						+ (coords[i][0] + x) * cellWidth, boardY
						+ (coords[i][1] + y) * cellHeight, whiteStrokePaint);
			}
		}

		// Render the info panel
		FontMetrics metrics = textPaint.getFontMetrics();
		// Half of the 3.5-cell panel width, used to center-aligned text horizontally.
		float textHCenterOff = 3.5f * cellWidth / 2f;
		// ascent is negative and descent positive, so subtracting their mean moves the baseline to
		// center the glyphs within one cell.
		float textVCenterOff = cellHeight / 2f - (metrics.ascent + metrics.descent) / 2f;

		Shape nextShape = game.getNextShape();
		int nextColor = game.getNextShape().getColor();

		int[][] nextCoords = nextShape.getNormalizedCoords();
		int nextShapeHeight = nextShape.getHeight();
		int nextShapeWidth = nextShape.getWidth();
		
		// The "Next" box is 6 cells tall: a label row plus a 5-cell area for the preview.
		canvas.drawRect(panelX, panelY, panelX + (3.5f * cellWidth), panelY + (6f * cellHeight), panelPaint);
		canvas.drawText("Next", panelX + textHCenterOff, panelY + cellWidth * 0.5f + textVCenterOff, textPaint);
		
		// Only draw the next shape if it is not empty
		if (nextShape.getShapeType() != ShapeTypeEnum.EmptyShape) {
			// Draws the first five normalized coordinates. Each is centered with (3.5 - width) / 2
			// cells across, for example 0.75 cells for width 2, and with (5 - height) / 2 cells
			// below the label row.
			for (int i = 0; i < 5; ++i) {
				canvas.drawBitmap(blockBitmaps[nextColor], panelX
						+ nextCoords[i][0] * cellWidth + ((3.5f - nextShapeWidth) / 2f) * cellWidth, panelY
						+ nextCoords[i][1] * cellHeight
						+ cellHeight + (((5 - nextShapeHeight) / 2f) * cellHeight), whiteStrokePaint);
			}
		}

		
		// Vertical offsets use cellWidth and cellHeight interchangeably, which works because the
		// two are equal.
		canvas.drawRect(panelX, panelY + (6.5f * cellWidth), panelX + (3.5f * cellWidth), panelY + (9.5f * cellHeight), panelPaint);
		canvas.drawText("Score", panelX + textHCenterOff, panelY + cellWidth * 7 + textVCenterOff, textPaint);
		canvas.drawText(game.getScore() + "", panelX + textHCenterOff, panelY + cellWidth * 8 + textVCenterOff, textPaint);
		
		
		canvas.drawRect(panelX, panelY + (10f * cellWidth), panelX + (3.5f * cellWidth), panelY + (13f * cellHeight), panelPaint);
		canvas.drawText("Speed", panelX + textHCenterOff, panelY + cellWidth * 10.5f + textVCenterOff, textPaint);
		canvas.drawText(game.getSpeedLvl() + "", panelX + textHCenterOff, panelY + cellWidth * 11.5f + textVCenterOff, textPaint);

		canvas.drawRect(panelX, panelY + (13.5f * cellWidth), panelX + (3.5f * cellWidth), panelY + (16.5f * cellHeight), panelPaint);
		canvas.drawText("Lines", panelX + textHCenterOff, panelY + cellWidth * 14 + textVCenterOff, textPaint);
		canvas.drawText(game.getLines() + "", panelX + textHCenterOff, panelY + cellWidth * 15 + textVCenterOff, textPaint);

		// Multiplayer shows the opponent's fill percentage in the last box; other modes show the
		// level there.
		if (game.getGameMode() == GameMode.MultiplayerGame) {
			canvas.drawRect(panelX, panelY + (17f * cellWidth), panelX + (3.5f * cellWidth), panelY + (20f * cellHeight), panelPaint); 
			canvas.drawText("Rival", panelX + textHCenterOff, panelY + cellWidth * 17.5f + textVCenterOff, textPaint);
			canvas.drawText(game.getOpponentFillStatus() + "%", panelX + textHCenterOff, panelY + cellWidth * 18.5f + textVCenterOff, textPaint);
		} else {
			canvas.drawRect(panelX, panelY + (17f * cellWidth), panelX + (3.5f * cellWidth), panelY + (20f * cellHeight), panelPaint); 
			canvas.drawText("Level", panelX + textHCenterOff, panelY + cellWidth * 17.5f + textVCenterOff, textPaint);
			canvas.drawText(game.getLevel() + "", panelX + textHCenterOff, panelY + cellWidth * 18.5f + textVCenterOff, textPaint);
		}
	}


	/**
	 * Each element of lines must be an Integer, or the cast throws ClassCastException. Taking the
	 * board now gives onDraw the snapshot it keeps while fading these rows.
	 */
	public void clearLineAni(Object[] lines){
		clearingLines = new int[lines.length];
		for(int i=0; i<lines.length; i++){
			clearingLines[i] = (Integer) lines[i];
		}
		board = game.getBoard();
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Nothing
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Starts only when no drawing thread is running, so repeated surface creation does not
		// start a second loop.
		if (gameThread.isAlive() == false) {
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "start GameViewThread");
			}
			
			try {
				gameThread.setRunning(true);
				gameThread.start();
			} catch (Exception ise) {
				// A Java Thread can be started only once, so when start fails a fresh thread
				// replaces the old one.
				gameThread = new GameViewThread(getHolder(), this);
				gameThread.setRunning(true);
				gameThread.start();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		if (gameThread.isAlive()) {
			if (App.isDebug()) {
				Log.d(App.getLogTag(), "stop GameViewThread");
			}
			
			// Clearing the flag lets the run loop exit after its current frame.
			gameThread.setRunning(false);
			boolean retry = true;
			while (retry) {
				try {
					// Retries the join after an interrupt, so this callback returns only once
					// drawing has stopped.
					gameThread.join();
					retry = false;
				} catch (InterruptedException e) {
					// we will try it again and again...
				}
			}

			if (App.isDebug()) {
				Log.d(App.getLogTag(), "GameViewThread stopped");
			}
		}
	}
}
