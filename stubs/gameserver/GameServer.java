// Stand-in for the game server, which can't be had here: a small program of its own, not part of
// the app. It answers the app's multiplayer protocol (net.MultiPlayerService, one JSON package of
// pojo.Request / pojo.Response per App.getNodePackageEnd()) with real state: players and their
// server ids and wins, open games, pairs, the shared shape sequence of a pair. It listens on
// App.getGameServerIP():App.getGameServerPort(). Arguments: [minimum version code] [daily game
// limit of a free client]; 0 (the default) turns a limit off.
package gameserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import org.codehaus.jackson.map.ObjectMapper;

import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.pojo.Highscore;
import de.norvevia.android.puzzlestarbase.pojo.Request;
import de.norvevia.android.puzzlestarbase.pojo.Response;
import de.norvevia.android.puzzlestarbase.pojo.User;
import de.norvevia.android.puzzlestarbase.util.App;

public class GameServer {

	/** Shapes per startGame / newShapes package, and the stock below which more are sent. */
	static final int SHAPE_BATCH = 20;
	static final int SHAPES_LOW = 5;

	private final int minVersion;
	private final int dailyLimit;
	private final String packageEnd = App.getNodePackageEnd();
	private final ObjectMapper mapper = new ObjectMapper();
	private final Random random = new Random();

	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<Client> clients = new ArrayList<Client>();
	private final List<Match> openGames = new ArrayList<Match>();
	private int nextGid = 1;
	private ServerSocket serverSocket;

	public GameServer(int minVersion, int dailyLimit) {
		this.minVersion = minVersion;
		this.dailyLimit = dailyLimit;
	}

	public static void main(String[] args) throws Exception {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		server.start(App.getGameServerPort()).join();
	}

	/** Listens on the port; returns the accepting thread. */
	public Thread start(int port) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(App.getGameServerIP()), port));
		log("listening on " + App.getGameServerIP() + ":" + port + ", minimum version " + minVersion
				+ ", daily limit " + dailyLimit);
		Thread acceptor = new Thread("gameserver-accept") {
			@Override
			public void run() {
				try {
					while (true) {
						new Client(serverSocket.accept()).start();
					}
				} catch (IOException e) {
					log("stopped accepting: " + e.getMessage());
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
		return acceptor;
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			log("close: " + e.getMessage());
		}
		List<Client> all;
		synchronized (this) {
			all = new ArrayList<Client>(clients);
		}
		for (Client c : all) {
			c.close();
		}
	}

	static void log(String text) {
		System.out.println("[gameserver] " + text);
	}

	/** A player known by the uid the app keeps; id is given on first sight. */
	static class Player {
		int id;
		String username = "";
		int wins;
		LocalDate day;
		int gamesOfDay;
	}

	/** A created game, open until a rival joins; owner is side 0, rival side 1. */
	static class Match {
		Game game;
		Client[] side = new Client[2];
		boolean[] ready = new boolean[2];
		boolean started;
		boolean over;
		List<Integer> shapes = new ArrayList<Integer>();
		int[] sent = new int[2];
		int[] reports = new int[2];

		int sideOf(Client c) {
			return side[0] == c ? 0 : 1;
		}
	}

	/** One connection: a reading thread and a writing thread. */
	class Client extends Thread {
		final Socket socket;
		final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<String>();
		final Thread writer;
		Player player;
		User user;
		boolean listening;
		Match match;

		Client(Socket socket) {
			super("gameserver-client");
			setDaemon(true);
			this.socket = socket;
			writer = new Thread("gameserver-writer") {
				@Override
				public void run() {
					try {
						OutputStream os = Client.this.socket.getOutputStream();
						while (true) {
							os.write((out.take() + packageEnd).getBytes(StandardCharsets.UTF_8));
							os.flush();
						}
					} catch (Exception e) {
						close();
					}
				}
			};
			writer.setDaemon(true);
		}

		@Override
		public void run() {
			synchronized (GameServer.this) {
				clients.add(this);
			}
			writer.start();
			log("client connected " + socket.getRemoteSocketAddress());
			try {
				Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
				StringBuilder data = new StringBuilder();
				int c;
				while ((c = in.read()) != -1) {
					data.append((char) c);
					if (data.length() >= packageEnd.length()
							&& data.substring(data.length() - packageEnd.length()).equals(packageEnd)) {
						String json = data.substring(0, data.length() - packageEnd.length());
						data.setLength(0);
						try {
							handle(this, mapper.readValue(json, Request.class));
						} catch (IOException e) {
							log("bad package " + json + ": " + e.getMessage());
						}
					}
				}
			} catch (IOException e) {
				log("read: " + e.getMessage());
			}
			close();
		}

		void send(Response response) {
			try {
				out.add(mapper.writeValueAsString(response));
			} catch (IOException e) {
				log("write: " + e.getMessage());
			}
		}

		void close() {
			synchronized (GameServer.this) {
				if (!clients.remove(this)) {
					return;
				}
				leave(this);
			}
			writer.interrupt();
			try {
				socket.close();
			} catch (IOException e) {
				log("close: " + e.getMessage());
			}
			log("client gone");
		}
	}

	synchronized void handle(Client client, Request request) {
		String action = request.getAction();
		int id = request.getId();
		if (request.getUser() != null && request.getUser().getUid() != null) {
			client.user = request.getUser();
			client.player = player(client.user);
		}
		log("request " + action + " " + id);
		Match match = client.match;
		if ("login".equals(action)) {
			String result = "ack";
			if (client.user.getVersionCode() < minVersion) {
				result = "client_old";
			} else if (dailyLimit > 0 && !client.user.isFullVersion()
					&& gamesToday(client.player) >= dailyLimit) {
				result = "daily_limit_reached";
			}
			client.send(new Response(action, result, id));
		} else if ("requestUserId".equals(action)) {
			Response response = new Response(action, "ack", id);
			response.setUser(userOf(client));
			client.send(response);
		} else if ("ping".equals(action)) {
			client.send(new Response(action, "ack", id));
		} else if ("listeningOpenGames".equals(action)) {
			client.listening = true;
			client.send(new Response("listenOpenGames", "ack", id));
			client.send(openGamesList());
		} else if ("createGame".equals(action)) {
			leave(client);
			match = new Match();
			match.side[0] = client;
			match.game = new Game(Integer.toString(nextGid++));
			match.game.setName(request.getGame().getName());
			String passwd = request.getGame().getPasswd();
			if (passwd != null && passwd.length() > 0) {
				match.game.setPasswd(passwd);
				match.game.setAccess(2);
			}
			match.game.setUserStats("Wins: " + client.player.wins);
			client.match = match;
			client.listening = false;
			openGames.add(match);
			client.send(new Response(action, "ack", id));
			openGamesChanged();
		} else if ("joinGame".equals(action)) {
			Match join = null;
			for (Match m : openGames) {
				if (m.game.getGid().equals(request.getGame().getGid())) {
					join = m;
				}
			}
			if (join == null) {
				client.send(new Response(action, "failed", id));
			} else if (join.side[0] == client) {
				client.send(new Response(action, "failed_own_game", id));
			} else if (join.game.getAccess() == 2
					&& !join.game.getPasswd().equals(request.getGame().getPasswd())) {
				client.send(new Response(action, "failed_wrong_passwd", id));
			} else {
				leave(client);
				openGames.remove(join);
				join.side[1] = client;
				client.match = join;
				for (Client c : join.side) {
					c.listening = false;
					c.send(new Response("initGame", "ack", id));
				}
				openGamesChanged();
			}
		} else if ("readyToStart".equals(action)) {
			if (match != null && match.side[1] != null && !match.started) {
				match.ready[match.sideOf(client)] = true;
				if (match.ready[0] && match.ready[1]) {
					match.started = true;
					addShapes(match);
					for (int s = 0; s < 2; s++) {
						Player p = match.side[s].player;
						gamesToday(p);
						p.gamesOfDay++;
						Response response = new Response("startGame", "ack", id);
						response.setShapes(match.shapes.subList(0, SHAPE_BATCH));
						response.setRival(userOf(match.side[1 - s]));
						match.sent[s] = SHAPE_BATCH;
						match.side[s].send(response);
					}
				}
			}
		} else if ("clientReport".equals(action)) {
			if (match != null && match.side[1] != null) {
				int s = match.sideOf(client);
				Response response = new Response("opponentReport", "ack", id);
				response.setReport(request.getReport());
				match.side[1 - s].send(response);
				// the app holds sent - 2 - (reports - 1) shapes once all packages have arrived
				match.reports[s]++;
				if (request.getReport() != null && request.getReport().getRemainingShapes() < SHAPES_LOW
						&& match.sent[s] - 1 - match.reports[s] < SHAPES_LOW) {
					if (match.shapes.size() < match.sent[s] + SHAPE_BATCH) {
						addShapes(match);
					}
					Response shapes = new Response("newShapes", "ack", id);
					shapes.setShapes(match.shapes.subList(match.sent[s], match.sent[s] + SHAPE_BATCH));
					match.sent[s] += SHAPE_BATCH;
					client.send(shapes);
				}
			}
		} else if ("clientLost".equals(action)) {
			if (match != null && match.side[1] != null && !match.over) {
				match.over = true;
				match.side[1 - match.sideOf(client)].send(new Response("youWin", "ack", id));
			}
		} else if ("clientWonResult".equals(action)) {
			if (match != null) {
				match.over = true;
				client.player.wins++;
				client.match = null;
			}
		} else if ("cancelGame".equals(action)) {
			leave(client);
		} else if ("requestHighscore".equals(action)) {
			List<Player> list = new ArrayList<Player>(players.values());
			Collections.sort(list, new Comparator<Player>() {
				public int compare(Player a, Player b) {
					return b.wins != a.wins ? b.wins - a.wins : a.id - b.id;
				}
			});
			List<Highscore> highscores = new ArrayList<Highscore>();
			for (Player p : list) {
				Highscore h = new Highscore();
				h.setId(p.id);
				h.setUsername(p.username);
				h.setWin(Integer.toString(p.wins));
				highscores.add(h);
			}
			Response response = new Response(action, "ack", id);
			response.setHighscores(highscores);
			client.send(response);
		} else if ("disc".equals(action)) {
			client.send(new Response(action, "ack", id));
		}
	}

	private Player player(User user) {
		Player p = players.get(user.getUid());
		if (p == null) {
			p = new Player();
			p.id = players.size() + 1;
			players.put(user.getUid(), p);
		}
		if (user.getUsername() != null && user.getUsername().length() > 0) {
			p.username = user.getUsername();
		}
		return p;
	}

	private User userOf(Client client) {
		User user = new User();
		user.setId(client.player.id);
		user.setUsername(client.player.username);
		return user;
	}

	private int gamesToday(Player p) {
		if (!LocalDate.now().equals(p.day)) {
			p.day = LocalDate.now();
			p.gamesOfDay = 0;
		}
		return p.gamesOfDay;
	}

	private void addShapes(Match match) {
		for (int i = 0; i < SHAPE_BATCH; i++) {
			match.shapes.add(random.nextInt(7));
		}
	}

	/** The client leaves its game: an open one is removed, a rival still playing is told. */
	private void leave(Client client) {
		Match match = client.match;
		if (match == null) {
			return;
		}
		client.match = null;
		if (openGames.remove(match)) {
			openGamesChanged();
		} else if (!match.over) {
			match.over = true;
			Client other = match.side[1 - match.sideOf(client)];
			other.send(new Response("opponentCanceled", "ack", 0));
		}
	}

	private Response openGamesList() {
		Response response = new Response("openGamesList", "ack", 0);
		List<Game> games = new ArrayList<Game>();
		for (Match m : openGames) {
			Game g = new Game(m.game.getGid());
			g.setName(m.game.getName());
			g.setAccess(m.game.getAccess());
			g.setUserStats(m.game.getUserStats());
			games.add(g);
		}
		response.setData(games);
		return response;
	}

	private void openGamesChanged() {
		for (Client c : clients) {
			if (c.listening) {
				c.send(openGamesList());
			}
		}
	}
}
