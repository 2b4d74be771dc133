package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.norvevia.android.puzzlestarbase.dialog.ServerConnectLost;
import de.norvevia.android.puzzlestarbase.dialog.UpdateFullVersion;
import de.norvevia.android.puzzlestarbase.dialog.UpdateNeeded;
import de.norvevia.android.puzzlestarbase.net.NetworkService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Report;
import de.norvevia.android.puzzlestarbase.pojo.Response;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;
import unnamed.GameStatus;
import unnamed.SocketConnectedThread;

/**
 * The rules, branches and error paths the multiplayer jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayerRulesTest extends MultiPlayerTestBase {

	final List<Message> received = new ArrayList<Message>();
	final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			received.add(Message.obtain(msg));
		}
	};

	/** One package ends with the marker: split reads are joined, glued ones parted, the marker is cut off; writes add it. */
	@Test
	public void packagesAreJoinedAcrossReadsAndEndWithTheMarker() throws Exception {
		try (ServerSocket listener = new ServerSocket(0)) {
			Socket client = new Socket("127.0.0.1", listener.getLocalPort());
			Socket peer = listener.accept();
			SocketConnectedThread connection = new SocketConnectedThread(new NetworkService(recorder), client);
			connection.start();
			peer.getOutputStream().write("{\"action\":".getBytes());
			Thread.sleep(200);
			peer.getOutputStream().write(("\"ping\"}" + App.getNodePackageEnd()).getBytes());
			waitFor("package", () -> !received.isEmpty());
			assertEquals(2, received.get(0).what);
			assertEquals("{\"action\":\"ping\"}", received.get(0).obj);
			// two packages in one read are two messages
			peer.getOutputStream().write(("{\"id\":1}" + App.getNodePackageEnd() + "{\"id\":2}" + App.getNodePackageEnd()).getBytes());
			waitFor("two packages", () -> received.size() == 3);
			assertEquals("{\"id\":1}", received.get(1).obj);
			assertEquals("{\"id\":2}", received.get(2).obj);

			connection.write("{}".getBytes());
			InputStream in = peer.getInputStream();
			byte[] buffer = new byte[16];
			assertEquals("{}" + App.getNodePackageEnd(), new String(buffer, 0, in.read(buffer)));
			// the other end closing the connection ends the thread and reports the loss
			peer.close();
			connection.join(2000);
			assertFalse(connection.isAlive());
			waitFor("loss", () -> received.get(received.size() - 1).what == NetworkService.SERVER_CONNECTION_LOST);
			connection.cleanSocket();
		}
	}

	/** A game with its service bound, no server; what it sends the service is recorded. */
	MultiPlayerGame offlineGame(String board) throws Exception {
		bindService();
		MultiPlayerGame game = open(MultiPlayerGame.class, null);
		waitFor("bound", () -> game.serviceMessenger != null);
		game.serviceMessenger = new Messenger(recorder);
		game.board = BaseGame.stringToBoard(board);
		game.shape = new Shape(ShapeModeEnum.Classic, ShapeTypeEnum.SquareShape);
		game.shapeQueue.addAll(Arrays.asList(1, 2, 3));
		return game;
	}

	/** Cleared rows go to the rival as they were before the shape fell in, stones as 8; fill is filled cells / 2 in %. */
	@Test
	public void clearedRowsAreReportedAsGreyRowsWithTheFillStatus() throws Exception {
		MultiPlayerGame game = offlineGame("0".repeat(100) + "3330000000" + "0".repeat(80) + "1234005671");
		game.posX = 4;
		game.posY = 18;
		game.lockShape();
		waitFor("report", () -> !received.isEmpty());
		assertEquals(11, received.get(0).what);
		Report report = (Report) received.get(0).obj;
		assertEquals("8888008888", report.getLinesToAdd());
		assertEquals(2.5f, report.getFillStatus(), 0);
		assertEquals(3, report.getRemainingShapes());
	}

	/** The rival's rows (after 10 dropped characters, digits only) push the board up at the next lock. */
	@Test
	public void rivalsRowsArePushedInFromTheBottom() throws Exception {
		MultiPlayerGame game = offlineGame(BaseGame.EMPTY_BOARD);
		// a stone in row 1 is pushed into the top row, the first cell: it still fits
		game.board[10] = 8;
		Report report = new Report();
		report.setLinesToAdd("0000000000" + "8888x08888");
		game.applyReport(report);
		report.setLinesToAdd("0000000000" + "8888808888");
		game.applyReport(report);
		game.posX = 0;
		game.posY = 18;
		game.lockShape();
		assertEquals("5500000000" + "5500000000" + "8888088888", BaseGame.boardToString(game.getBoard()).substring(170));
		assertEquals("8000000000" + "0000000000", BaseGame.boardToString(game.getBoard()).substring(0, 20));
		assertFalse(game.status == GameStatus.GameOver);
		assertEquals(ShapeTypeEnum.SShape, game.getNextShape().getShapeType());
	}

	/** A shape locked partly above the board ends the game once: one result goes to the server. */
	@Test
	public void shapeLockedAboveTheBoardEndsTheGameOnce() throws Exception {
		MultiPlayerGame game = offlineGame(BaseGame.EMPTY_BOARD);
		// stones where the next shape would appear
		for (int y = 1; y < 20; y++) {
			game.board[y * 10 + 5] = 8;
		}
		game.posX = 4;
		game.posY = -1;
		game.lockShape();
		waitFor("result", () -> !received.isEmpty());
		idle();
		assertEquals(GameStatus.GameOver, game.status);
		assertEquals(1, received.size());
		assertEquals(12, received.get(0).what);
	}

	/** The open-games list handed over later is the one whose rows are counted and shown. */
	@Test
	public void openGamesAdapterShowsTheListItIsGiven() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		OpenGameArrayAdapter adapter = new OpenGameArrayAdapter(screen, new ArrayList<Game>(), null);
		Game game = new Game("7");
		game.setName("Later");
		adapter.setList(Arrays.asList(game));
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, new ListView(screen));
		assertEquals("Later", ((TextView) row.findViewById(R.id.labelOpenGameUsername)).getText().toString());
	}

	/**
	 * The server gone in a session: the ping goes unanswered and "connection lost" opens. With the
	 * server back, the next session lists the games and notices a loss again.
	 */
	@Test
	public void serverGoneEndsInConnectionLostAfterThePingTimesOut() throws Exception {
		bindService();
		for (int session = 1; session <= 2; session++) {
			startServer(0, 0);
			ShadowToast.reset();
			MultiPlayerMenu menu = open(MultiPlayerMenu.class, null);
			waitFor("list", () -> "No open games. Just create a new game.".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(menu.isFinishing());
			server.stop();
			long gone = System.currentTimeMillis();
			follow(menu, ServerConnectLost.class);
			assertTrue(System.currentTimeMillis() - gone >= App.getTimeout() / 2);
		}
	}

	/** A version code below the server's minimum is sent to "update needed". */
	@Test
	public void oldClientIsToldToUpdate() throws Exception {
		startServer(App.getVersionCode(RuntimeEnvironment.getApplication()) + 1, 0);
		bindService();
		follow(open(MultiPlayerMenu.class, null), UpdateNeeded.class);
	}

	/** A free client that played the server's daily limit is offered the full version. */
	@Test
	public void freeClientPastTheDailyLimitIsOfferedTheFullVersion() throws Exception {
		startServer(0, 1);
		Rival me = rival("Me", PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).getUid());
		Rival other = rival("Other");
		me.create("Today's game", null);
		other.send(other.request("joinGame", new Game("1")));
		me.await("initGame");
		me.send(me.request("readyToStart", null));
		other.send(other.request("readyToStart", null));
		me.await("startGame");
		bindService();
		follow(open(MultiPlayerMenu.class, null), UpdateFullVersion.class);
	}

	/** The player's own game in the list can't be joined. */
	@Test
	public void ownGameCannotBeJoined() throws Exception {
		startServer(0, 0);
		bindService();
		MultiPlayerMenu menu = open(MultiPlayerMenu.class, null);
		waitFor("list", () -> "No open games. Just create a new game.".equals(ShadowToast.getTextOfLatestToast()));
		menu.sendMessageToService(6, new Game(""));
		menu.sendMessageToService(4, null);
		ListView list = (ListView) menu.findViewById(R.id.list_open_games);
		waitFor("own game listed", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		waitFor("refusal", () -> "You can't join your own game.".equals(ShadowToast.getTextOfLatestToast()));
	}

	static AlertDialog dialog(String title) throws Exception {
		waitFor(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The rival's board overflows: "You win." here, and the server counts the win. */
	@Test
	public void rivalLosingGivesTheWin() throws Exception {
		startServer(0, 0);
		bindService();
		startDuel();
		bob.send(bob.request("clientLost", null));
		AlertDialog won = dialog("You win.");
		assertEquals("You are victorious against Bob.", shadowOf(won).getMessage());
		waitFor("win counted", () -> {
			bob.send(bob.request("requestHighscore", null));
			Response scores = bob.await("requestHighscore");
			return scores.getHighscores().get(0).getId() == PreferenceProvider.getInstance(RuntimeEnvironment.getApplication()).getUserId()
					&& "1".equals(scores.getHighscores().get(0).getWin());
		});
	}

	/** The rival leaves the running game: the player wins by it. */
	@Test
	public void rivalLeavingGivesTheWin() throws Exception {
		startServer(0, 0);
		bindService();
		startDuel();
		bob.socket.close();
		assertEquals("Bob leaves the game, you are victorious.", shadowOf(dialog("You win.")).getMessage());
	}

	/** Back asks "Quit to main menu.": Cancel plays on, Quit closes the game and the rival learns that the player left. */
	@Test
	public void backAsksToQuitAndQuittingLeavesTheGame() throws Exception {
		startServer(0, 0);
		bindService();
		MultiPlayerGame game = startDuel();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(GameStatus.Paused, game.status);
		dialog("Quit to main menu.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("game running", () -> game.status == GameStatus.Running);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		dialog("Quit to main menu.").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor("game closed", game::isFinishing);
		controllerOf(game).pause().stop();
		bob.await("opponentCanceled");
	}
}
