package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.os.Looper;

import de.norvevia.android.puzzlestarbase.dialog.TermsConditions;

@RunWith(RobolectricTestRunner.class)
public class PuzzleStarBaseTest {

	/** The launcher starts; its StartupTask finds the terms not yet accepted and opens TermsConditions (request 5). */
	@Test
	public void firstStartOpensTermsConditions() throws Exception {
		PuzzleStarBase main = Robolectric.buildActivity(PuzzleStarBase.class).setup().get();
		IntentForResult next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(main).getNextStartedActivityForResult();
		}
		assertNotNull("no screen opened", next);
		assertEquals(TermsConditions.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(5, next.requestCode);
	}
}
