package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Request;
import de.norvevia.android.puzzlestarbase.pojo.Response;
import de.norvevia.android.puzzlestarbase.pojo.User;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;
import gameserver.GameServer;
import unnamed.GameStatus;

/**
 * Not a test: what the multiplayer tests share. The game-server stand-in on App's port, the app's
 * MultiPlayerService bound as the host would bind it, screens started from intents, a rival that is
 * a plain socket client of the stand-in; all of it stopped after each test.
 */
public abstract class MultiPlayerTestBase {

	GameServer server;
	ServiceController<MultiPlayerService> service;
	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	final List<Rival> rivals = new ArrayList<Rival>();
	Rival bob;
	Response bobsStart;

	void startServer(int minVersion, int dailyLimit) throws Exception {
		server = new GameServer(minVersion, dailyLimit);
		server.start(App.getGameServerPort());
	}

	/** Creates the service and hands its binder over for every bindService of the app. */
	void bindService() {
		service = Robolectric.buildService(MultiPlayerService.class).create();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiPlayerService.class),
				service.get().onBind(null));
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/** Opens the screen the activity started last (skipping others it started before) as the host would. */
	<T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
		Intent next = null;
		for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end;) {
			idle();
			for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
				if (intent.getComponent().getClassName().equals(screen.getName())) {
					next = intent;
				}
			}
		}
		assertNotNull(from.getClass().getSimpleName() + " did not open " + screen.getSimpleName(), next);
		return open(screen, next);
	}

	ActivityController<?> controllerOf(Activity activity) {
		for (ActivityController<?> screen : screens) {
			if (screen.get() == activity) {
				return screen;
			}
		}
		return null;
	}

	/**
	 * The rival Bob opens a game and the app joins it from the multiplayer menu; both are ready,
	 * the game runs. Bob's startGame package is kept in bobsStart.
	 */
	MultiPlayerGame startDuel() throws Exception {
		bob = rival("Bob");
		bob.create("Duel", null);
		MultiPlayerMenu menu = open(MultiPlayerMenu.class, null);
		ListView list = (ListView) menu.findViewById(R.id.list_open_games);
		waitFor("listed game", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		MultiPlayerGame game = follow(menu, MultiPlayerGame.class);
		bob.await("initGame");
		bob.send(bob.request("readyToStart", null));
		bobsStart = bob.await("startGame");
		waitFor("start", () -> game.status == GameStatus.Running);
		return game;
	}

	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	/** Runs the app's main looper until the condition holds (15 s at most). */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			idle();
			if (condition.call()) {
				return;
			}
		}
		fail("timed out waiting for " + what);
	}

	@After
	public void stopAll() throws Exception {
		for (ActivityController<?> screen : screens) {
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished and destroyed by the app
			}
		}
		if (service != null) {
			service.destroy();
		}
		for (Rival rival : rivals) {
			rival.socket.close();
		}
		if (server != null) {
			server.stop();
		}
		idle();
		PreferenceProvider.close();
	}

	Rival rival(String name) throws Exception {
		return rival(name, UUID.randomUUID().toString());
	}

	Rival rival(String name, String uid) throws Exception {
		Rival rival = new Rival(name, uid);
		rivals.add(rival);
		return rival;
	}

	/** A second player: a plain socket client of the stand-in, speaking the app's protocol. */
	static class Rival {
		final ObjectMapper mapper = new ObjectMapper();
		final LinkedBlockingQueue<Response> in = new LinkedBlockingQueue<Response>();
		final User user;
		final Socket socket;
		int nextId = 1;

		Rival(String name, String uid) throws Exception {
			user = new User(uid, name, "rival", 1, true);
			socket = new Socket(App.getGameServerIP(), App.getGameServerPort());
			Thread reader = new Thread() {
				@Override
				public void run() {
					try {
						BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream(),
								StandardCharsets.UTF_8));
						for (String line; (line = r.readLine()) != null;) {
							in.add(mapper.readValue(line, Response.class));
						}
					} catch (Exception e) {
						// socket closed
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
			send(request("login", null));
			await("login");
		}

		Request request(String action, Game game) {
			return new Request(nextId++, action, user, game);
		}

		void send(Request request) throws Exception {
			OutputStream out = socket.getOutputStream();
			out.write((mapper.writeValueAsString(request) + App.getNodePackageEnd()).getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/** The next package with this action; the app's looper runs meanwhile. */
		Response await(String action) throws Exception {
			for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
				idle();
				for (Response r; (r = in.poll(10, TimeUnit.MILLISECONDS)) != null;) {
					if (action.equals(r.getAction())) {
						return r;
					}
				}
			}
			fail("rival " + user.getUsername() + " got no " + action);
			return null;
		}

		Game create(String name, String passwd) throws Exception {
			Game game = new Game("");
			game.setName(name);
			game.setPasswd(passwd);
			send(request("createGame", game));
			await("createGame");
			return game;
		}
	}
}
