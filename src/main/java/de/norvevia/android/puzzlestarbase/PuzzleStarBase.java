/*
 * Start screen with six menu buttons, a startup task, ads in the free build and a license check in
 * the full build. onCreate sets up the buttons, runs StartupTask, creates a Handler on the UI
 * thread and builds a LicenseChecker with ServerManagedPolicy; in the full build it asks for
 * access right away. The static setters and showLicenseResult let other classes record the outcome
 * and show the result dialog. In the full build, every button click posts a failed result instead
 * of opening a screen until both license flags are true. onDestroy releases the checker, closes
 * the preferences and stops the multiplayer service.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.dialog.About;
import de.norvevia.android.puzzlestarbase.dialog.BetaInfo;
import de.norvevia.android.puzzlestarbase.dialog.Credits;
import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import unnamed.FinishOnClickListener;
import unnamed.LicenseCallback;
import unnamed.MarketOrFinishListener;
import unnamed.ShowDialogRunnable;
import unnamed.StartupTask;

public class PuzzleStarBase extends Activity implements View.OnClickListener
{
	/**
	 * Was spielen wir?
	 */
	public enum GameMode
	{
		/**
		 * Classic Mode
		 */
		NewClassicGame,
		/**
		 * Extended Mode
		 */
		NewExtendedGame,
		/**
		 * Spiel wiederherstellen
		 */
		ContinueGame,
		/**
		 * Arcade Mode
		 */
		NewArcadeGame,
		/**
		 * Multiplayer-Mode
		 */
		MultiplayerGame;
	}

	private static final byte[] salt = new byte[]
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Can only set the flag to true. Nothing in this class resets it.
	 */
	public static void setLicenseValid(PuzzleStarBase mParam)
	{
		mParam.licenseValid = true;
	}
	
	public static void setLicenseChecked(PuzzleStarBase mParam, boolean params)
	{
		mParam.licenseChecked = params;
	}

	private LinearLayout adContainer;

	private Handler handler;

	private LicenseCheckerCallback licenseCallback;

	private LicenseChecker licenseChecker;

	/**
	 * Both flags start false, and onClick requires both before the full build opens any screen.
	 */
	private boolean licenseValid = false;

	private boolean licenseChecked = false;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Laconic_Bold.otf");

		Button singlePlayer = (Button) findViewById(R.id.btn_single_player);
		singlePlayer.setOnClickListener(this);
		singlePlayer.setTypeface(tf);
		// Every button uses the same alpha of 150, which leaves its background about 59% opaque.
		singlePlayer.getBackground().setAlpha(150);

		Button multiPlayer = (Button) findViewById(R.id.btn_multiplayer);
		multiPlayer.setOnClickListener(this);
		multiPlayer.setTypeface(tf);
		multiPlayer.getBackground().setAlpha(150);

		Button setting = (Button) findViewById(R.id.btn_setting);
		setting.setOnClickListener(this);
		setting.setTypeface(tf);
		setting.getBackground().setAlpha(150);

		Button highscore = (Button) findViewById(R.id.btn_highscore);
		highscore.setOnClickListener(this);
		highscore.setTypeface(tf);
		highscore.getBackground().setAlpha(150);

		Button credits = (Button) findViewById(R.id.btn_credits);
		credits.setOnClickListener(this);
		credits.setTypeface(tf);
		credits.getBackground().setAlpha(150);

		Button about = (Button) findViewById(R.id.btn_about);
		about.setOnClickListener(this);
		about.setTypeface(tf);
		about.getBackground().setAlpha(150);

		StartupTask copyTask = new StartupTask(this);
		copyTask.execute();

		adContainer = (LinearLayout) findViewById(R.id.adContainer);
		
		// CallbackHandler
		handler = new Handler();

		// LicenseChecker
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The checker is built in every build, but checkAccess runs only in the full build.
		// onDestroy releases it either way.
		licenseCallback = new LicenseCallback(this, (byte) 0);
		licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(salt,
				getPackageName(), deviceId)), "BASE64_PUBLIC_KEY_PLACEHOLDER");

		//nur in Vollversion pruefen
		if(App.isFullVersion())
		{
			verifyLicense();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	
		if (App.isTrackingEnabled())
		{
			FlurryAgent.onStartSession(this, App.getFlurryKey());
		}
	
		// Resets the rate-no preference each time the start screen becomes visible.
		PreferenceProvider.getInstance(this).setRateNo(false);
	}

	@Override
	public void onResume()
	{
		// Paired with PreferenceProvider.close() in onPause. The returned instance is not kept.
		PreferenceProvider.getInstance(this);

		if (!App.isFullVersion())
		{
			AdProvider.getInstance().bindAdView(this, adContainer, getClass().getSimpleName());
		}

		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PreferenceProvider.close();

		if (!App.isFullVersion())
		{
			AdProvider.getInstance().unbindAdView();
		}
	}

	public void onClick(View v)
	{
		// Example: in the full build, before the license reply arrives, licenseChecked is still
		// false, so any button shows the unlicensed dialog. The free build skips this check
		// entirely.
		if(App.isFullVersion() && (!licenseValid || !licenseChecked))
		{
			//nicht gueltige Lizenz oder Pruefung schlug fehl :)
			postLicenseResult(false);
		}
		else if(v.getId() == R.id.btn_single_player)
		{
			Intent intent = new Intent(this, SinglePlayerMenu.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.btn_multiplayer)
		{
			// BetaInfo comes first until its flag is stored; it goes on to the multiplayer menu.
			Intent intent = new Intent(this, PreferenceProvider.getInstance(this).isBetaInfo() ? MultiPlayerMenu.class : BetaInfo.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.btn_setting)
		{
			Intent intent = new Intent(this, Prefs.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.btn_highscore)
		{
			Intent intent = new Intent(this, HighscoreSingle.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.btn_credits)
		{
			Intent intent = new Intent(this, Credits.class);
			startActivity(intent);
		}
		else if (v.getId() == R.id.btn_about)
		{
			Intent intent = new Intent(this, About.class);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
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
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Only request code 5 with RESULT_OK is handled. The screen closes only when the
		// terms_accepted extra is present and false, and a missing extra leaves it open.
		if ((resultCode == RESULT_OK) && (requestCode == 5))
		{
			if (data.hasExtra("terms_accepted"))
			{
				if (!data.getBooleanExtra("terms_accepted", false))
				{
					// Abbruch
					finish();
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 1 gives the retry body and a retry button. Any other id gives the plain body and a
		// buy button. Both dialogs carry a quit button.
		boolean retry = id == 1;
		return new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title)
				.setMessage((retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body))
				.setPositiveButton((retry ? R.string.retry_button : R.string.buy_button), new MarketOrFinishListener(this, retry))
				.setNegativeButton(R.string.quit_button, new FinishOnClickListener(this)).create();
	}

	public static void verifyLicense(PuzzleStarBase mParam)
	{
		mParam.verifyLicense();
	}
	
	/**
	 * checkAccess is asynchronous, and its answer arrives later through licenseCallback.
	 */
	private void verifyLicense()
	{
		licenseChecker.checkAccess(licenseCallback);
	}
	
	public static void showLicenseResult(PuzzleStarBase mParam, boolean params)
	{
		mParam.postLicenseResult(params);
	}

	private void postLicenseResult(boolean result)
	{
		// The handler was created on the UI thread in onCreate, so ShowDialogRunnable runs there
		// even when the caller is on another thread.
		handler.post(new ShowDialogRunnable(this, result));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Releases the checker's connection to the licensing service.
		licenseChecker.onDestroy();
		PreferenceProvider.close();
		
		// Leaving the start screen also stops the multiplayer service.
		stopService(new Intent(this, MultiPlayerService.class));

		if(App.isDebug())
		{
			Log.d(App.getLogTag(), "Puzzle-Star onStop");
		}
		if (App.isTrackingEnabled())
		{
			FlurryAgent.onEndSession(this);
		}
	}
}
