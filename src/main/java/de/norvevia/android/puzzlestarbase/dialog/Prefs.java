package de.norvevia.android.puzzlestarbase.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.util.App;

/**
 * This class represents the settings. Furthermore it provides static methods 
 * to access the settings from other classes in general.
 */
public class Prefs extends PreferenceActivity {
	
	private Typeface boldFont;
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		if (App.isTrackingEnabled()) 
			FlurryAgent.onEvent("Setting");	
		
		// The preferences come from R.xml.settings; the keys read by the static getters below must
		// match the keys defined there.
		addPreferencesFromResource(R.xml.settings);	
		// A custom layout for a PreferenceActivity must contain a ListView with id
		// android.R.id.list, or the preferences cannot be shown.
		setContentView(R.layout.setting);
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
		
		((TextView) findViewById(R.id.title_setting)).setTypeface(boldFont);
	}
	
	/**
	 * Is shape shadow enabled?
	 * @param context
	 * @return true, if shape shadows are enabled in the settings
	 */
	public static boolean isShowShadow(Context context){
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Shadow, music and sound effects all default to on until the user changes them.
		boolean shadowEnabled = prefs.getBoolean("shapeShadow", true);
		
		return shadowEnabled;
	}
	
	/**
	 * Is music enabled?
	 * @param context
	 * @return true, if music is enabled in the settings
	 */
	public static boolean isMusicEnabled(Context context){
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean musicEnabled = prefs.getBoolean("music", true);
		
		return musicEnabled;
	}
	
	/**
	 * Are sound effects enabled?
	 * @param context
	 * @return true, if sound effects are enabled in the settings
	 */
	public static boolean isEffectEnabled(Context context) {
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean effectEnabled = prefs.getBoolean("soundEffect", true);
		
		return effectEnabled;
	}
	
	/**
	 * Which type of control is selected to play the game?
	 * @param context
	 * @return the selected control type, "btn" by default
	 */
	public static String getControlType(Context context) {
		SharedPreferences prefs;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns whatever string is stored under "control" without checking it against known
		// values, so callers must handle unexpected ones.
		String type = prefs.getString("control", "btn");
		
		return type;
	}
}
