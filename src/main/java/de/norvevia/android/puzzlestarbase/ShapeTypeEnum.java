/*
 * Piece types; Shape's tables are indexed by these ordinals, so order matters.
 */
package de.norvevia.android.puzzlestarbase;

public enum ShapeTypeEnum {
	ZShape,
	SShape,
	LineShape,
	TShape,
	SquareShape,
	LShape,
	MirroredLShape,
	BracketShape,
	SEShape,
	ZEShape,
	ArchShape,
	TEShape,
	EmptyShape
}
