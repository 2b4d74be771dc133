package de.norvevia.android.puzzlestarbase.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import de.norvevia.android.puzzlestar.BuildConfig;

/**
 * Settings of this build: the free version, logging from BuildConfig, the game server on this
 * machine and the store addresses of both versions.
 */
public class App {
	/**
	 * False in the free version; read through isFullVersion.
	 */
	static boolean fullVersion = false;

	private static final boolean TRACKING_ENABLED = true;

	private static final String LOG_TAG = "PuzzleStar";

	private static final String FLURRY_KEY = "FLURRY_API_KEY_PLACEHOLDER";

	private static final String GAME_SERVER_IP = "127.0.0.1";

	private static final int GAME_SERVER_PORT = 9988;

	// ping interval in ms (PingThread)
	private static final int TIMEOUT = 5000;

	// socket read timeout in ms, longer than the ping interval so that a read waits for a ping ack
	private static final int GAME_SERVER_TIMEOUT = 15000;

	// one package on the socket ends with a line break; JSON text holds none unescaped
	private static final String NODE_PACKAGE_END = "\n";

	private static final String APP_URI_FREE_VERSION = "market://details?id=de.norvevia.android.puzzlestar";

	private static final String APP_URI_FULL_VERSION = "market://details?id=de.norvevia.android.puzzlestarfull";

	public static boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	public static String getLogTag() {
		return LOG_TAG;
	}

	public static boolean isFullVersion() {
		return fullVersion;
	}

	public static boolean isTrackingEnabled() {
		return TRACKING_ENABLED;
	}

	public static String getFlurryKey() {
		return FLURRY_KEY;
	}

	public static String getGameServerIP() {
		return GAME_SERVER_IP;
	}

	public static int getGameServerPort() {
		return GAME_SERVER_PORT;
	}

	public static int getGameServerTimeout() {
		return GAME_SERVER_TIMEOUT;
	}

	public static int getTimeout() {
		return TIMEOUT;
	}

	public static String getNodePackageEnd() {
		return NODE_PACKAGE_END;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The installed version code, 0 when the package manager does not know the package.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "App -> getVersionCode", e);
			return 0;
		}
	}

	public static String getUsername(Context context) {
		return PreferenceProvider.getInstance(context).getUsername();
	}

	public static String getAppUriFreeVersion() {
		return APP_URI_FREE_VERSION;
	}

	public static String getAppUriFullVersion() {
		return APP_URI_FULL_VERSION;
	}
}
