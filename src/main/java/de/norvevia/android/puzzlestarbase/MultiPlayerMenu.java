/*
 * Shows the open multiplayer games and lets the player create a game or join one through
 * MultiPlayerService. onCreate builds the screen with one shared typeface and wires the list view
 * to an adapter over the games field. onStart creates a Messenger backed by MultiPlayerMenuHandler
 * and starts the service, onResume binds to it and onPause unbinds, so the binding lasts only
 * while the screen is in the foreground. A row click either opens the password dialog or sends a
 * join request through the inherited sendMessageToService. The back key unbinds, stops the service
 * and closes the screen.
 */
package de.norvevia.android.puzzlestarbase;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.dialog.CreateGameMP;
import de.norvevia.android.puzzlestarbase.dialog.EnterPasswd;
import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.util.App;

import java.util.ArrayList;

import unnamed.MultiPlayerMenuHandler;

public class MultiPlayerMenu extends ServiceActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Public static accessors give other classes read and write access to the private adapter and
	 * games fields.
	 */
	public static OpenGameArrayAdapter getAdapter(MultiPlayerMenu menu)
	{
		return menu.adapter;
	}
	
	public static ArrayList getGames(MultiPlayerMenu menu)
	{
		return menu.games;
	}

	/**
	 * Replaces only this field. The adapter keeps the list it was built with unless it is also
	 * given the new one through setList, and onItemClick indexes this field.
	 */
	public static void setGames(MultiPlayerMenu menu, ArrayList games)
	{
		menu.games = games;
	}
	private OpenGameArrayAdapter adapter;

	private ListView listView = null;

	private ArrayList<Game> games;

	private LinearLayout adContainer;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (App.isDebug())
		{
			Log.d(App.getLogTag(), getClass().getSimpleName() + " onCreate");
		}
		setContentView(R.layout.multiplayer_menu);
		// Loaded once and shared by the title, the button, the header and every list row through
		// the adapter.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Laconic_Bold.otf");

		TextView title = (TextView) findViewById(R.id.title_multiplayer);
		title.setTypeface(tf);
		title.setShadowLayer(5.0F, 0, 0, Color.argb(255, 0, 50, 0));

		Button newGame = (Button) findViewById(R.id.btn_create_game);
		newGame.setOnClickListener(this);
		newGame.setTypeface(tf);
		// An alpha of 150 out of 255 leaves the button background about 59% opaque.
		newGame.getBackground().setAlpha(150);

		TextView openGamesHead = (TextView) findViewById(R.id.table_head_open_games);
		openGamesHead.setTypeface(tf);

		adContainer = (LinearLayout) findViewById(R.id.adContainer);

		// The list starts empty, and the adapter is built over this same list object.
		games = new ArrayList<Game>();
		listView = (ListView) findViewById(R.id.list_open_games);
		adapter = new OpenGameArrayAdapter(this, games, tf);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if (App.isTrackingEnabled())
		{
			FlurryAgent.onEvent("Multiplayer");
		}

		if (App.isDebug())
		{
			Log.d(App.getLogTag(), "MultiPlayerActivity onStart()");
		}
		// The messenger is created before onResume binds, so every message sent after binding
		// carries this screen's handler as replyTo.
		mMessenger = new Messenger(new MultiPlayerMenuHandler(this));
		Intent intent = new Intent(this, MultiPlayerService.class);
		// Once started, the service runs on its own, so unbinding in onPause does not end it. Only
		// the back key below stops it.
		startService(intent);
	}

	@Override
	public synchronized void onResume()
	{
		super.onResume();
		doBindService();

		if (!App.isFullVersion())
		{
			// Ads are shown only outside the full version, tagged with the activity's simple class
			// name.
			AdProvider.getInstance().bindAdView(this, adContainer, getClass().getSimpleName());
		}
	}

	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_create_game)
		{
			Intent intent = new Intent(this, CreateGameMP.class);
			startActivity(intent);
		}
	}

	/**
	 * The position indexes games directly, so the list must match the one the adapter shows. A
	 * game with access 2 opens the password dialog with its gid. Any other game sends
	 * MSG_JOIN_GAME with a Game that carries only the gid.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// access 2 marks a password protected game
		if (games.get(position).getAccess() == 2)
		{
			Intent intent = new Intent(this, EnterPasswd.class);
			intent.putExtra("gid", games.get(position).getGid());
			startActivity(intent);
		}
		else
		{
			// The join request carries only the gid, not the rest of the listed game.
			Game join = new Game();
			join.setGid(games.get(position).getGid());
			sendMessageToService(MultiPlayerService.MSG_JOIN_GAME, join);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Mirrors the bind in onResume. doUnbindService checks its bound flag, so calling it again
		// after the back key does nothing.
		doUnbindService();

		if (!App.isFullVersion())
		{
			AdProvider.getInstance().unbindAdView();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// The main screen uses the same menu resource. Only the settings item is handled, and any
		// other item returns false.
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.settings)
		{
			Intent intent = new Intent(this, Prefs.class);
			startActivity(intent);
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press is handled here. Repeats of a held key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			doUnbindService();
			stopService(new Intent(this, MultiPlayerService.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
