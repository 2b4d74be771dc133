/*
 * Changes a text view's content when focus changes: the holder's focused text is shown while the
 * watched view has focus, and its normal text otherwise.
 */
package unnamed;

import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

final class FocusTextListener implements View.OnFocusChangeListener {
	private TextHolder textHolder;

	private TextView target;

	FocusTextListener(final TextHolder textHolder, final TextView target) {
		super();
		this.textHolder = textHolder;
		this.target = target;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		// Both holder fields are read at each change, so later edits to the holder show up at the
		// next focus change.
		final SpannedString txt = hasFocus ? textHolder.focusedText : textHolder.normalText;
		target.setText(txt);
	}

}
