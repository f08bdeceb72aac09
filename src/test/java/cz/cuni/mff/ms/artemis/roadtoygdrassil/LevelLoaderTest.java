/*
 * Checks LevelLoader's listing, sorting and parsing of levels, and the way Settings stores a
 * level's result. The listing test writes several .info files into the user level folder next to
 * the shipped asset levels and reads back the sorted list. The parsing test reads level01 from
 * assets through parseLevel and parseItems. The Settings test saves several results for one level,
 * clears the shared instance and reads them again, so the kept result must come from storage.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport.context;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport.info;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport.writeUserLevelFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Listing, sorting and reading of levels, and the progress rules of Settings. */
@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

	@Before
	public void setUp() {
		AppTestSupport.restartProcess();
	}

	@Test
	public void levelsAreSortedByOrderWithAssetLevelsFirstOnATie() throws Exception {
		// Order 2 ties with the asset level02, and the asset level must come first.
		writeUserLevelFile("tie.info", info("tie.xml", 2));
		// Order -1 sorts ahead of every shipped level.
		writeUserLevelFile("early.info", info("early.xml", -1));
		// A root other than <level>, a level without an order, and a file not ending in .info are
		// all left out of the list.
		writeUserLevelFile("nolevel.info", "<other order=\"0\"/>");
		writeUserLevelFile("noorder.info", "<level file=\"noorder.xml\"/>");
		writeUserLevelFile("notes.txt", info("notes.xml", 0));

		List<String> files = new ArrayList<>();
		List<Boolean> fromAssets = new ArrayList<>();
		for (LevelLoader.Level level : LevelLoader.getLevels(context())) {
			files.add(level.getFileName());
			fromAssets.add(level.isFromAssets());
		}
		assertEquals(List.of("early.xml", "level01.xml", "level02.xml", "tie.xml"), files);
		assertEquals(List.of(false, true, true, false), fromAssets);
	}

	@Test
	public void levelFileGivesItsSizeAndItsTopLevelItemsInOrder() {
		LevelLoader loader = LevelLoader.LoadLevel(context(), "level01.xml", true);
		// The returned point is the level size, 1600 by 800.
		assertEquals(new Point(1600, 800), loader.parseLevel());
		List<String> tags = new ArrayList<>();
		// The callback gets each top-level item's tag in file order; level01 has one ground
		// polygon, the player, three bonuses and the end point.
		loader.parseItems((tag, item) -> tags.add(tag));
		assertEquals(List.of("polygon", "player", "BonusElement", "BonusElement", "BonusElement", "endPoint"), tags);

		// A missing user file gives null instead of an exception.
		assertNull(LevelLoader.LoadLevel(context(), "missing.xml", false));
	}

	@Test
	public void savedLevelKeepsTheBetterResult() {
		Settings settings = Settings.getSettings(context());
		assertFalse(settings.getLevelBonuses(4).finished);
		// The arguments are the level's order, the bonuses collected and the total.
		settings.saveLevel(4, 0, 3);
		assertTrue("finishing with nothing still counts", settings.getLevelBonuses(4).finished);

		settings.saveLevel(4, 2, 3);
		// A worse result of 1 does not replace the saved 2.
		settings.saveLevel(4, 1, 3);
		assertEquals(2, settings.getLevelBonuses(4).bonusCount);

		// After the reset the values come from storage, not from the old instance.
		AppTestSupport.restartProcess();
		Settings.LevelInfo stored = Settings.getSettings(context()).getLevelBonuses(4);
		assertEquals(2, stored.bonusCount);
		assertEquals(3, stored.bonusSum);
		assertTrue(stored.finished);
	}
}
