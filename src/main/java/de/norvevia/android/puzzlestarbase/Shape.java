/*
 * Describes one falling piece as five cell-offset rows. A constructor picks a type, either given
 * or drawn at random within the mode's range. initShape then copies that type's rows from fixed
 * tables into coords, normalizedCoords, width, height, color and blockCount. mode has to be
 * assigned before initShape runs, because the color formula reads it. rotate derives a new Shape
 * of the same type and overwrites only its coords, while clone gives a shallow copy.
 */
package de.norvevia.android.puzzlestarbase;

import android.util.Log;

import de.norvevia.android.puzzlestarbase.util.App;

import java.util.Random;

public class Shape implements Cloneable {

    private static final int MAXBLOCKCOUNT = 5;

    private int color;
    private ShapeTypeEnum shapeType;
    /**
     * Stays 5 unless initShape lowers it to 4 for the first seven types.
     */
    private int blockCount = MAXBLOCKCOUNT;
    private ShapeModeEnum mode;

    private int width;
    private int height;

    /**
     * Indexed by ShapeTypeEnum ordinal, so row order must follow the enum's declaration order;
     * offsets are relative to a pivot cell and may be negative.
     */
    private int[][][] coordsByType;
    /**
     * Same cells shifted so the smallest x and y are 0, e.g. ZShape's (1, 1), (1, 0), (0, 0), (0,
     * -1) become (1, 2), (1, 1), (0, 1), (0, 0).
     */
    private int[][][] normalizedCoordsByType;
    /**
     * Width and height per ordinal, e.g. LineShape is 1 by 4 and ArchShape 3 by 2.
     */
    private int[][] sizeByType;
    /**
     * For four-block types the fifth row duplicates an earlier cell in both tables, and blockCount
     * tells how many rows are distinct.
     */
    private int[][] coords = new int[MAXBLOCKCOUNT][2];
    private int[][] normalizedCoords = new int[MAXBLOCKCOUNT][2];

    private void initShape(final ShapeTypeEnum type) {
    	coordsByType = new int[][][]{
				/* ZShape */		{{1, 1}, 	{1, 0}, {0, 0}, {0, -1}, {0, 0}},
                /* SShape */		{{-1, 1}, 	{-1, 0}, {0, 0}, {0, -1}, {0, 0}},
                /* LineShape */		{{0, 2}, 	{0, 1}, {0, 0}, {0, -1}, {0, 0}},
                /* TShape */		{{-1, 0}, 	{0, 0}, {0, 1}, {0, -1}, {0, 0}},
                /* SquareShape */	{{0, 0}, 	{0, 1}, {1, 1}, {1, 0}, {0, 0}},
                /* LShape */		{{0, 1}, 	{0, 0}, {0, -1}, {1, -1}, {0, 0}},
                /* MirroredLShape */{{0, 1}, 	{0, 0}, {0, -1}, {-1, -1}, {0, 0}},
                /* BracketShape */	{{-1, 1}, 	{0, 1}, {1, 1}, {1, 0}, {1, -1}},
                /* SEShape */		{{-1, 1}, 	{-1, 0}, {0, 0}, {1, 0}, {1, -1}},
                /* ZEShape */		{{-1, -1}, 	{-1, 0}, {0, 0}, {1, 0}, {1, 1}},
                /* ArchShape */		{{-1, -1}, 	{-1, 0}, {0, 0}, {1, 0}, {1, -1}},
                /* TEShape */		{{-1, 1}, 	{0, 1}, {1, 1}, {0, 0}, {0, -1}},
                /* EmptyShape */	{{0, 0},   	{0, 0}, {0, 0}, {0, 0}, {0, 0}}
        };

        sizeByType = new int[][]{
                {2, 3}, {2, 3}, {1, 4}, {2, 3}, {2, 2}, {2, 3}, {2, 3}, {3, 3},
                {3, 3}, {3, 3}, {3, 2}, {3, 3}, {2, 2}
        };

        normalizedCoordsByType = new int[][][]{
				/* ZShape */		{{1, 2},    {1, 1},	{0, 1}, {0, 0}, {0, 1}},
                /* SShape */		{{0, 2},	{0, 1}, {1, 1}, {1, 0}, {1, 1}},
                /* LineShape */		{{0, 3},	{0, 2}, {0, 1}, {0, 0}, {0, 0}},
                /* TShape */		{{0, 1},	{1, 1}, {1, 2}, {1, 0}, {1, 1}},
                /* SquareShape */	{{0, 0},	{0, 1}, {1, 1}, {1, 0}, {0, 0}},
                /* LShape */		{{0, 2}, 	{0, 1},	{0, 0},	{1, 0},	{0, 1}},
                /* MirroredLShape */{{1, 2}, 	{1, 1},	{1, 0},	{0, 0},	{1, 1}},
                /* BracketShape */	{{0, 2},	{1, 2}, {2, 2}, {2, 1}, {2, 0}},
                /* SEShape */		{{0, 2},	{0, 1},	{1, 1},	{2, 1},	{2, 0}},
                /* ZEShape */		{{0, 0},	{0, 1},	{1, 1},	{2, 1},	{2, 2}},
                /* ArchShape */		{{0, 0},	{0, 1},	{1, 1},	{2, 1},	{2, 0}},
                /* TEShape */		{{0, 2},	{1, 2},	{2, 2},	{1, 1},	{1, 0}},
                /* EmptyShape */	{{0, 0},	{0, 0}, {0, 0}, {0, 0}, {0, 0}}
        };

        // Copies values rather than array references, so later writes to coords or
        // normalizedCoords leave the tables untouched.
        for (int i = 0; i < MAXBLOCKCOUNT; i++) {
            for (int j = 0; j < 2; j++) {
                coords[i][j] = coordsByType[type.ordinal()][i][j];
                normalizedCoords[i][j] = normalizedCoordsByType[type.ordinal()][i][j];
            }
        }
        width = sizeByType[type.ordinal()][0];
        height = sizeByType[type.ordinal()][1];
        // Classic gives each type its own color, ordinal + 1; other modes pair neighbours by
        // integer division, e.g. SEShape (ordinal 8) gets 8 / 2 + 1 = 5, like ZEShape (9 / 2 + 1 =
        // 5), and EmptyShape is then forced to 1.
        if (mode == ShapeModeEnum.Classic) {
            color = type.ordinal() + 1;
        } else {
            color = (type.ordinal() / 2) + 1;
        }
        if (type == ShapeTypeEnum.EmptyShape) {
            color = 1;
        }
        shapeType = type;
        // These are the seven four-cell types; the five extended types keep the default of 5.
        if (shapeType == ShapeTypeEnum.ZShape
                || shapeType == ShapeTypeEnum.SShape
                || shapeType == ShapeTypeEnum.LineShape
                || shapeType == ShapeTypeEnum.TShape
                || shapeType == ShapeTypeEnum.SquareShape
                || shapeType == ShapeTypeEnum.LShape
                || shapeType == ShapeTypeEnum.MirroredLShape) {
        	blockCount = MAXBLOCKCOUNT - 1;
        }
    }

    public ShapeTypeEnum getShapeType() {
        return shapeType;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public Shape(final ShapeModeEnum mode, final ShapeTypeEnum type) {
        // mode is set before initShape because the color calculation reads it.
        this.mode = mode;
        initShape(type);
    }

    public Shape(final ShapeModeEnum mode) {
        this.mode = mode;
        
        Random rand = new Random();
        // Classic indexes with the remainder by 7, addressing ZShape through MirroredLShape;
        // Extended uses 12, covering every type except EmptyShape.
        if (mode == ShapeModeEnum.Classic) {
	        int r = Math.abs(rand.nextInt());
	        r %= 7;
	        initShape(ShapeTypeEnum.values()[r]);
        } else {
	        int r = Math.abs(rand.nextInt());
	        r %= 12;
	        initShape(ShapeTypeEnum.values()[r]);
        }
        
        if(App.isDebug())
        	Log.d(App.getLogTag(), "blockCount: "+blockCount);
    }

    public int x(final int i) {
        return coords[i][0];
    }

    public int y(final int i) {
        return coords[i][1];
    }

    /**
     * Returns the live array, so callers writing to it change this shape.
     */
    public int[][] coords() {
        return coords;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the live array, not a copy.
     */
    public int[][] getNormalizedCoords() {
        return normalizedCoords;
    }

    /**
     * Square shapes return this same instance. Every other type builds a new Shape of its own type,
     * copies color, type and block count, and maps each offset (x, y) to (y, -x), so (1, 0) becomes
     * (0, -1).
     */
    public Shape rotate() {
        if (shapeType == ShapeTypeEnum.SquareShape) {
        	return this;
        }
        // Only coords are turned; the new Shape keeps the normalized coords, width and height the
        // constructor sets for the type. Example: ZShape's (1, 1) becomes (1, -1).
        Shape result = new Shape(this.mode, shapeType);
        result.color = color;
        result.shapeType = shapeType;
        result.blockCount = blockCount;

        for (int i = 0; i < MAXBLOCKCOUNT; i++) {
            result.coords[i][0] = this.y(i);
            result.coords[i][1] = -this.x(i);
        }

        return result;
    }

    @Override
    protected Object clone() {
        // super.clone is shallow, so the copy shares the coords and normalizedCoords arrays with
        // this shape; null is returned only if CloneNotSupportedException is thrown.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
