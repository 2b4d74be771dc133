package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.Resources;

/**
 * The packed resources (aapt's resources.ap_) against the numbers the code was compiled with.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyFieldOfBothRClassesNamesAResourceOfItsTypeAndName() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> r : new Class<?>[] { de.norvevia.android.puzzlestar.R.class, R.class }) {
			for (Class<?> type : r.getDeclaredClasses()) {
				for (Field f : type.getFields()) {
					int id = f.getInt(null);
					String field = type.getName() + "." + f.getName();
					assertEquals(field, type.getSimpleName() + "/" + f.getName(),
							res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
					assertEquals(field, id, res.getIdentifier(f.getName(), type.getSimpleName(), "de.norvevia.android.puzzlestar"));
					count++;
				}
			}
		}
		assertTrue("no R field read", count > 0);
	}

	/** Each arcade level: a leading character the game drops, 20 rows of 10 digits, the goal stone 9 in a row with a gap. */
	@Test
	public void arcadeBoardsAreHundredLevelsWithAGoalStone() {
		String[] boards = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.board);
		assertEquals(100, boards.length);
		for (String board : boards) {
			assertTrue(board, board.substring(1).matches("[0-9]{200}"));
			int goal = board.indexOf('9') - 1;
			assertTrue(board, goal >= 20 && board.substring(1 + goal / 10 * 10, 11 + goal / 10 * 10).contains("0"));
		}
	}
}
