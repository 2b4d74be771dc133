/*
 * Lets the player set up a multiplayer game: a name prefilled from PreferenceProvider and an
 * optional password that a checkbox enables. On the create button, name and password are escaped
 * as JSON string content, put on a Game and sent to MultiPlayerService as MSG_CREATE_GAME.
 * WaitingOpponent is then started and this screen finishes. The messenger is built with a
 * CreateGameHandler in onStart, and the service is bound in onResume and unbound in onPause.
 */
package de.norvevia.android.puzzlestarbase.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.norvevia.android.puzzlestarbase.R;
import de.norvevia.android.puzzlestarbase.ServiceActivity;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.pojo.Game;
import de.norvevia.android.puzzlestarbase.util.App;
import de.norvevia.android.puzzlestarbase.util.PreferenceProvider;

import org.codehaus.jackson.io.JsonStringEncoder;

import unnamed.CreateGameHandler;

public class CreateGameMP extends ServiceActivity implements OnClickListener {
    
	SharedPreferences preferences;
	private Typeface boldFont;
	CheckBox privateGameCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
	   
		if (App.isTrackingEnabled()) 
			FlurryAgent.onEvent("CreateGameMP");
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	
	    setContentView(R.layout.create_game_mp);
	    boldFont = Typeface.createFromAsset(getAssets(), "fonts/Laconic_Bold.otf");
	    
	    ((TextView) findViewById(R.id.title_create_game)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.field_username)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.field_password)).setTypeface(boldFont);
	    ((TextView) findViewById(R.id.checkbox_label_private_game)).setTypeface(boldFont);
	    
	    ((EditText) findViewById(R.id.edit_input_username)).setText(PreferenceProvider.getInstance(this).getUsername());
	    
	    privateGameCheckBox = (CheckBox) findViewById(R.id.checkbox_private_game);
	    privateGameCheckBox.setOnClickListener(this);
	    ((EditText) findViewById(R.id.edit_input_password)).setEnabled(false);
	    
	    
	    Button button = (Button) findViewById(R.id.btn_create_game);
	    button.setOnClickListener(this);
	    button.setTypeface(boldFont);

	}
	
    @Override
    public void onStart() {
            super.onStart();
            // Rebuilt on every start. Because onStart always runs before onResume, the messenger
            // exists before doBindService is called there.
            mMessenger = new Messenger(new CreateGameHandler(this));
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
		if (v.getId() == R.id.checkbox_private_game) {
			// The field's enabled state follows the box on each click. Text typed earlier stays in
			// the field while it is disabled.
			if (privateGameCheckBox.isChecked())
				((EditText) findViewById(R.id.edit_input_password)).setEnabled(true);
			else
				((EditText) findViewById(R.id.edit_input_password)).setEnabled(false);
		}
		else if (v.getId() == R.id.btn_create_game) {
			
			String name = ((EditText) findViewById(R.id.edit_input_username)).
				getText().toString().trim();
			
			// quoteAsUTF8 escapes characters that cannot stand inside a JSON string and returns
			// UTF-8 bytes. For example, the name a"b becomes a\"b.
			String encName = new String(JsonStringEncoder.getInstance().quoteAsUTF8(name));
			
			// The name is already trimmed, so this holds only for an empty or whitespace-only
			// entry. In that case both the stored name and the sent name become Noname.
			if (encName.trim().length() == 0)
				encName = name = "Noname";
			
			// The name as typed is stored, so the next prefill is escaped only once.
			PreferenceProvider.getInstance(this).setUsername(name);
			
			Game game = new Game("");
			game.setName(encName);
			
			// A password is attached only while the box is checked. It is not trimmed, so spaces
			// count, and an empty field sends an empty escaped password.
			if (privateGameCheckBox.isChecked()) {
				String passwd = ((EditText) findViewById(R.id.edit_input_password)).getText().toString();
				
				String encPw = new String(JsonStringEncoder.getInstance().quoteAsUTF8(passwd));
				
				game.setPasswd(encPw);
			}
		    
			// Sent before WaitingOpponent starts and before finish(). At this point the activity
			// has not yet reached onPause, so the unbind there has not run.
			sendMessageToService(MultiPlayerService.MSG_CREATE_GAME, game);			
			// WaitingOpponent waits for a rival; its Cancel or Back cancels the game (MSG_CANCEL_GAME).
			startActivity(new Intent(this, WaitingOpponent.class));
			
			if (App.isTrackingEnabled()) 
				FlurryAgent.onEvent("Create Multiplayer Game");	
			
			finish();
		}
	}
	
	
	
}
