/*
 * Connection stages of the multiplayer service; ServerResponseHandler sets None, Connected and
 * LoggedIn.
 */
package unnamed;

public enum ConnectionState {
	None, Connected, LoggedIn, ListingOpenGames, GameCreated;
}
