/*
 * Asks for the password of an existing multiplayer game and sends a join request. The game id
 * arrives as the gid intent extra and is kept in a Game built in onCreate. On the join button, the
 * typed password is JSON-escaped, set on that same Game and sent to MultiPlayerService as
 * MSG_JOIN_GAME. A PasswordDialogHandler messenger is built in onStart, and the service is unbound
 * in onPause.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.util.App;

import org.codehaus.jackson.io.JsonStringEncoder;

import unnamed.PasswordDialogHandler;

public class EnterPasswd extends ServiceActivity implements OnClickListener {
    
	private Typeface boldFont;
	/**
	 * Holds the gid for the whole life of the activity. Only its password changes between clicks.
	 */
	private Game game;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
	   
		if (App.isTrackingEnabled()) 
			FlurryAgent.onEvent("Multiplayer Game Enter Passwd");	
		
		game = new Game();
		// getStringExtra returns null when the extra is absent, and the Game then carries that
		// null.
		game.setGid(getIntent().getStringExtra("gid"));
		
	    setContentView(R.layout.enter_passwd);
	    boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
	    
	    ((TextView) findViewById(R.id.title_enter_passwd)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.field_password)).setTypeface(boldFont);
	    
	    Button button = (Button) findViewById(R.id.btn_join_game);
	    button.setOnClickListener(this);
	    button.setTypeface(boldFont);
	    
	}
	
    @Override
    public void onStart() {
            super.onStart();
            // Recreated on each start, before any bind call in onStart or onResume.
            mMessenger = new Messenger(new PasswordDialogHandler(this));
            doBindService();
    }
	
	@Override 
	public synchronized void onResume() {
		super.onResume();
		doBindService();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		doUnbindService();
	}	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_join_game) {
			String passwd = ((EditText) findViewById(R.id.edit_input_password)).getText().toString();
			// The password is escaped but not trimmed. For example, ab" becomes ab\", and leading
			// or trailing spaces are sent as typed.
			String encPw = new String(JsonStringEncoder.getInstance().quoteAsUTF8(passwd));
		    
			// Each click overwrites the password on the same Game. A retry therefore sends the
			// latest entry with the original gid, and the screen itself stays open after sending.
			game.setPasswd(encPw);
		    
			// join the game with the entered password
			sendMessageToService(MultiPlayerService.MSG_JOIN_GAME, game);
		}
	}
	
	
	
}
