package unnamed;

/**
 * State of a running game.
 */
public enum GameStatus {
	PreStart, Running, Paused, GameOver, Won
}
