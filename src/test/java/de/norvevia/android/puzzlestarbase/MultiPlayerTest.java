/*
 * Drives the app's multiplayer screens under Robolectric against a GameServer running in the test
 * process on the app's port, with Rival socket clients playing the other side. Tests start the
 * server and bind MultiPlayerService through MultiPlayerTestBase before opening screens, then step
 * from screen to screen with follow, which builds the activity the previous one started. Every
 * wait goes through waitFor or Rival.await, and both idle the main looper, so replies the service
 * receives reach the activities while the test waits. The offline test binds first and starts the
 * server later; stopAll in the base class closes screens, service, rivals and server after each
 * test.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.norvevia.android.puzzlestarbase.dialog.BetaInfo;
import de.norvevia.android.puzzlestarbase.dialog.CreateGameMP;
import de.norvevia.android.puzzlestarbase.dialog.EnterPasswd;
import de.norvevia.android.puzzlestarbase.dialog.ServerOffline;
import de.norvevia.android.puzzlestarbase.dialog.WaitingOpponent;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.Request;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

/**
 * The multiplayer jobs, each from its start, against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest extends MultiPlayerTestBase {

	/** Main menu → BetaInfo (until confirmed) → multiplayer menu, which logs in and lists the open games. */
	@Test
	public void multiplayerButtonLeadsThroughBetaInfoToTheOpenGames() throws Exception {
		startServer(0, 0);
		// bindService registers the service's binder for the app's own bindService calls, so it
		// must run before the first screen opens.
		bindService();
		PuzzleStarBase main = open(PuzzleStarBase.class, null);
		main.findViewById(R.id.btn_multiplayer).performClick();
		// On a first run the multiplayer button opens BetaInfo rather than the menu.
		BetaInfo beta = follow(main, BetaInfo.class);
		beta.findViewById(R.id.btn_beta_info).performClick();
		final MultiPlayerMenu menu = follow(beta, MultiPlayerMenu.class);
		// An empty list shows only as this toast, so its text is the sign that login and the first
		// list reply have come back through the looper.
		waitFor("empty list", () -> "No open games. Just create a new game.".equals(ShadowToast.getTextOfLatestToast()));
		// A positive user id in the preferences shows the login reply was stored.
		assertTrue(PreferenceProvider.getInstance(menu).getUserId() > 0);

		// Bob creates his game while the menu is already showing, so the list growing from 0 to 1
		// without a click shows updates reach an open menu.
		rival("Bob").create("Bob's game", "secret");
		final ListView list = (ListView) menu.findViewById(R.id.list_open_games);
		waitFor("listed game", () -> list.getAdapter().getCount() == 1);
		// getView with a null convertView inflates a fresh row whose fields can be read directly.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bob's game", ((TextView) row.findViewById(R.id.labelOpenGameUsername)).getText().toString());
		assertEquals("Wins: 0", ((TextView) row.findViewById(R.id.labelOpenUserStats)).getText().toString());
		// Only the drawable's resource id is compared; the lock icon stands for the password Bob
		// gave.
		assertEquals(R.drawable.icon_lock,
				shadowOf(((ImageView) row.findViewById(R.id.iconLocked)).getDrawable()).getCreatedFromResId());

		// After confirming, the button still reaches the menu; follow ignores any other screen
		// started in between.
		main.findViewById(R.id.btn_multiplayer).performClick();
		follow(main, MultiPlayerMenu.class);
	}

	/** Create game: a blank name gives "Noname", a password locks it; WaitingOpponent's Cancel removes it again. */
	@Test
	public void createdGameIsListedUntilWaitingIsCancelled() throws Exception {
		startServer(0, 0);
		bindService();
		Rival bob = rival("Bob");
		// Bob listens for open-game lists; the list sent in reply is consumed here, so later
		// awaits see only lists sent after the app's actions.
		bob.send(bob.request("listeningOpenGames", null));
		bob.await("openGamesList");
		MultiPlayerMenu menu = open(MultiPlayerMenu.class, null);
		menu.findViewById(R.id.btn_create_game).performClick();
		CreateGameMP create = follow(menu, CreateGameMP.class);
		// The create button is pressed only once CreateGameMP holds the service's messenger.
		waitFor("bound", () -> create.serviceMessenger != null);
		((EditText) create.findViewById(R.id.edit_input_username)).setText("  ");
		// The private box plus a password makes the game locked, which Bob sees as access 2.
		create.findViewById(R.id.checkbox_private_game).performClick();
		((EditText) create.findViewById(R.id.edit_input_password)).setText("pw");
		create.findViewById(R.id.btn_create_game).performClick();
		WaitingOpponent waiting = follow(create, WaitingOpponent.class);
		// CreateGameMP finishes itself once WaitingOpponent is open.
		assertTrue(create.isFinishing());

		// The app's game is the only open one, so it is the first entry of the next list Bob
		// receives.
		Game listed = bob.await("openGamesList").getData().get(0);
		assertEquals("Noname", listed.getName());
		assertEquals(2, listed.getAccess());
		// Cancel is pressed once WaitingOpponent is bound; the next list Bob gets is empty, so the
		// game was removed.
		waitFor("bound", () -> waiting.serviceMessenger != null);
		waiting.findViewById(R.id.btn_waiting_opponent_cancel).performClick();
		assertTrue(bob.await("openGamesList").getData().isEmpty());
	}

	/** Join a listed game with a password: a wrong one keeps the dialog, the right one starts the game. */
	@Test
	public void joiningALockedGameAsksForThePassword() throws Exception {
		startServer(0, 0);
		bindService();
		Rival bob = rival("Bob");
		bob.create("Locked", "pw");
		MultiPlayerMenu menu = open(MultiPlayerMenu.class, null);
		ListView list = (ListView) menu.findViewById(R.id.list_open_games);
		waitFor("listed game", () -> list.getAdapter().getCount() == 1);
		// Clicking the locked row opens EnterPasswd instead of joining at once.
		list.performItemClick(null, 0, 0);
		EnterPasswd passwd = follow(menu, EnterPasswd.class);
		waitFor("bound", () -> passwd.serviceMessenger != null);
		EditText field = (EditText) passwd.findViewById(R.id.edit_input_password);
		field.setText("wrong");
		passwd.findViewById(R.id.btn_join_game).performClick();
		// The refusal arrives as a toast, and the screen stays open for another try.
		waitFor("refusal", () -> "Access denied, wrong password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(passwd.isFinishing());
		field.setText("pw");
		passwd.findViewById(R.id.btn_join_game).performClick();
		// With the right password the game screen opens and Bob, as host, receives initGame.
		follow(passwd, MultiPlayerGame.class);
		bob.await("initGame");
	}

	/**
	 * The two-player game: both get the same shapes; the rival's report shows as its fill and its
	 * rows are pushed into the board; pushed out of the top, the player loses and the rival wins.
	 */
	@Test
	public void twoPlayersShareShapesAndRowsUntilOneOverflows() throws Exception {
		startServer(0, 0);
		bindService();
		// startDuel joins Bob's game from the menu, has Bob ready up and waits until the game
		// runs; Bob's startGame reply is left in bobsStart.
		MultiPlayerGame game = startDuel();
		// The startGame shape list holds shape-type ordinals: entry 0 is the app's current shape,
		// entry 1 its next.
		List<Integer> shapes = bobsStart.getShapes();
		assertEquals(shapes.get(0).intValue(), game.getShape().getShapeType().ordinal());
		assertEquals(shapes.get(1).intValue(), game.getNextShape().getShapeType().ordinal());
		assertEquals("Bob", game.opponentName);

		Report report = new Report();
		report.setFillStatus(37.5f);
		// Ten digits per row: one empty row, then twenty rows each with a gap at index 5, 21 rows
		// in all, more than a 200-cell board holds.
		report.setLinesToAdd("0000000000" + "8888808888".repeat(20));
		Request request = bob.request("clientReport", null);
		request.setReport(report);
		bob.send(request);
		// The fill status changes only after the report has passed through the service and the
		// looper.
		waitFor("rival's fill", () -> game.getOpponentFillStatus() == 37.5f);
		// Moving down until the move fails lands the falling shape.
		while (game.moveShape(0, 1)) {
		}
		// Bob receives the app's own report after the landing.
		assertEquals(18, bob.await("opponentReport").getReport().getRemainingShapes());
		// The app has lost, so the server tells Bob he won.
		bob.await("youWin");
		waitFor("game over", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Game over.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("You have been beaten by Bob.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Online highscores: the server's wins, most first, with rank and name; the player's own row stands out. */
	@Test
	public void onlineHighscoresListTheWinsAndMarkTheOwnRow() throws Exception {
		startServer(0, 0);
		Rival bob = rival("Bob");
		Rival carol = rival("Carol");
		carol.create("Match", null);
		// Bob joins by id "1", counting on Carol's game being the first the fresh server created.
		bob.send(bob.request("joinGame", new Game("1")));
		carol.await("initGame");
		carol.send(carol.request("readyToStart", null));
		bob.send(bob.request("readyToStart", null));
		bob.await("startGame");
		// Carol reports the loss; after youWin, Bob's clientWonResult gives him one win.
		carol.send(carol.request("clientLost", null));
		bob.await("youWin");
		bob.send(bob.request("clientWonResult", null));

		// The name is set before the service binds and the screens open, so the app's user is
		// listed as "Me".
		PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).setUsername("Me");
		bindService();
		HighscoreSingle local = open(HighscoreSingle.class, null);
		local.findViewById(R.id.btn_highscore_online).performClick();
		HighscoreMulti online = follow(local, HighscoreMulti.class);
		TableLayout table = (TableLayout) online.findViewById(R.id.table_score);
		waitFor("table", () -> table.getChildCount() == 3);
		// Rows read rank, name and wins, most wins first.
		assertEquals("1 Bob 1", rowText(table, 0));
		assertEquals("2 Carol 0", rowText(table, 1));
		assertEquals("3 Me 0", rowText(table, 2));
		// Other rows have no background; the own row gets a light tint with alpha 51 of 255.
		assertNull(table.getChildAt(0).getBackground());
		assertEquals(Color.argb(51, 235, 244, 250), ((ColorDrawable) table.getChildAt(2).getBackground()).getColor());
	}

	/**
	 * Joins a row's cell texts with single spaces, so cells "1", "Bob", "1" read "1 Bob 1"; a row
	 * without cells gives "".
	 */
	static String rowText(TableLayout table, int row) {
		TableRow r = (TableRow) table.getChildAt(row);
		String text = "";
		for (int i = 0; i < r.getChildCount(); i++) {
			text += (i > 0 ? " " : "") + ((TextView) r.getChildAt(i)).getText();
		}
		return text;
	}

	/**
	 * No game server running: the multiplayer menu gives way to the "server offline" screen. Once the
	 * server is up, the menu opened again (same service) logs in and lists the open games.
	 */
	@Test
	public void noServerOpensServerOfflineAndALaterMenuConnects() throws Exception {
		// No server is started, so nothing listens on the game port when the menu logs in.
		bindService();
		MultiPlayerMenu menu = open(MultiPlayerMenu.class, null);
		follow(menu, ServerOffline.class);
		// The menu finishes itself after opening ServerOffline.
		assertTrue(menu.isFinishing());

		startServer(0, 0);
		// The service stays bound, so a menu opened after the server starts logs in through the
		// same service and lists Bob's game.
		rival("Bob").create("Bob's game", null);
		ListView list = (ListView) open(MultiPlayerMenu.class, null).findViewById(R.id.list_open_games);
		waitFor("listed game", () -> list.getAdapter().getCount() == 1);
	}
}
