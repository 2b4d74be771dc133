/*
 * Shows the single-player menu and sends each of its four buttons to a game screen. Arcade opens
 * LevelChooser, while Classic, Expert and Continue go through startGame, which passes a GameMode
 * as a string extra to SinglePlayerGame. Only Classic also closes this menu. Unless the app is the
 * full version, the banner is bound to adContainer in onResume and released in onPause, so the
 * shared AdProvider serves one visible screen at a time. The options menu opens Prefs.
 */
package de.norvevia.android.puzzlestarbase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.PuzzleStarBase.GameMode;
import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.dialog.Prefs;
import de.norvevia.android.puzzlestarbase.util.App;

public class SinglePlayerMenu extends Activity implements View.OnClickListener{
    private LinearLayout adContainer;
    
    @Override
    public void onStart()
    {
        super.onStart();
        // The analytics event is sent on every onStart, so coming back to this screen from a game
        // counts again.
        if(App.isTrackingEnabled()) {
            FlurryAgent.onEvent("Single Player");
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_player);
        // One typeface is loaded from assets and reused for the title and all four buttons.
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/Laconic_Bold.otf");
		
        TextView tvTitle = (TextView) findViewById(R.id.title_single_player);
        tvTitle.setTypeface(tf);
        // Radius 5 with zero offsets gives an even dark-green glow around the title rather than a
        // cast shadow.
        tvTitle.setShadowLayer(5, 0, 0, Color.argb(255, 0, 50, 0));
        
        Button btArcade = (Button) findViewById(R.id.btn_arcade);
        btArcade.setOnClickListener(this);
        btArcade.setTypeface(tf);
        // Alpha 150 of 255 leaves the button background about 59 percent opaque, so the screen
        // behind shows through.
        btArcade.getBackground().setAlpha(150);
        
        Button btClassic = (Button) findViewById(R.id.btn_classic);
        btClassic.setOnClickListener(this);
        btClassic.setTypeface(tf);
        btClassic.getBackground().setAlpha(150);
        
        Button btExpert = (Button) findViewById(R.id.btn_expert);
        btExpert.setOnClickListener(this);
        btExpert.setTypeface(tf);
        btExpert.getBackground().setAlpha(150);
        
        Button btContinue = (Button) findViewById(R.id.btn_continue);
        btContinue.setOnClickListener(this);
        btContinue.setTypeface(tf);
        btContinue.getBackground().setAlpha(150);
        
        // Kept as a field because onResume, not onCreate, hands it to the ad provider.
        adContainer = (LinearLayout) findViewById(R.id.adContainer);
    }
	
	@Override
    public void onResume() {
        super.onResume();
        if(!App.isFullVersion()) {
            // The simple class name, here "SinglePlayerMenu", is the display location that AdMob
            // logs and tracks when the ad is opened.
            AdProvider.getInstance().bindAdView(this, adContainer, this.getClass().getSimpleName());
        }
    }
    
    public void onClick(View v) {

        if(v.getId() == R.id.btn_arcade) {
            if(App.isDebug()) {
                Log.d(App.getLogTag(), "enter levelChooser");
            }
            Intent intent = new Intent(this, LevelChooser.class);
            try
            {
                this.startActivity(intent);
            }
            catch(Exception e)
            {
                Log.d(App.getLogTag(), e.toString());
            }
        }
        else if(v.getId() == R.id.btn_classic) {
            startGame(GameMode.NewClassicGame);
            // Finishing removes the menu from the back stack after a new classic game starts; the
            // other modes leave it there to return to.
            SinglePlayerMenu.this.finish();
        }
        else if(v.getId() == R.id.btn_expert) {
            startGame(GameMode.NewExtendedGame);
        }
        else if(v.getId() == R.id.btn_continue) {
            startGame(GameMode.ContinueGame);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(!App.isFullVersion()) {
            // Releases the container and cancels the refresh schedule that onResume started.
            AdProvider.getInstance().unbindAdView();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.settings) {
            startActivity(new Intent(this,Prefs.class));
            return true;
        }
        else {
            return false;
        }
    }
    
    private void startGame(GameMode mode) {
        if(App.isDebug()) {
            Log.d(App.getLogTag(),"enter startGame");
        }
        Intent intent = new Intent(this, SinglePlayerGame.class);
        // The mode travels in its string form, so SinglePlayerGame must read it under the same
        // "GameMode" key.
        intent.putExtra("GameMode", mode.toString());
        try {
            startActivity(intent);
        }
        catch(Exception e) {
            // A failed launch is only logged, not shown to the player.
            Log.d(App.getLogTag(), e.toString());
        }
    }
}
