/*
 * Binds level cells inflated from item_level to small levels parsed from info XML and checks lock
 * state, background image, number text and stars. A cell is clickable unless it has no level or
 * the level before it, passed in as previous, is unfinished. Stars come from the saved share of
 * bonuses for the bound level's order. Settings is reset before each test, so saved results start
 * empty.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.views;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.views.MainActivityTest.stars;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.views.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.LevelLoader;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.R;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.Settings;

/** A level cell's lock and star rules. */
@RunWith(RobolectricTestRunner.class)
public class ItemLevelTest {
	private Settings settings;

	@Before
	public void setUp() {
		AppTestSupport.restartProcess();
		// Every test gets a new Settings instance after the reset.
		settings = Settings.getSettings(AppTestSupport.context());
	}

	private static LevelLoader.Level level(int order) throws Exception {
		// Each level gets the file name l<order>.xml, with the same order as its place in the
		// list.
		String xml = AppTestSupport.info("l" + order + ".xml", order);
		return LevelLoader.Level.factory(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement(), true);
	}

	private ItemLevel bind(LevelLoader.Level level, Settings.LevelInfo previous) {
		ItemLevel cell = (ItemLevel) LayoutInflater.from(AppTestSupport.context()).inflate(R.layout.item_level, null);
		// 5 is the number the cell shows, which is independent of the level's order.
		cell.setLevel(level, 5, previous);
		return cell;
	}

	private static int image(ItemLevel cell) {
		return shadowOf(((ImageView) cell.findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void cellIsLockedOnlyAfterAnUnfinishedLevel() throws Exception {
		// With no previous level, as for the first cell, the cell is open.
		ItemLevel first = bind(level(1), null);
		assertTrue(first.hasOnClickListeners());
		assertEquals("5", text(first));
		assertEquals(R.drawable.level_drawable, image(first));

		// An unfinished previous level locks the cell and shows no stars.
		ItemLevel locked = bind(level(2), settings.getLevelBonuses(1));
		assertFalse(locked.hasOnClickListeners());
		assertEquals(R.drawable.level_locked, image(locked));
		assertEquals(0, stars(locked));

		// Finishing with 0 of 0 still counts as finished, so the next cell opens.
		settings.saveLevel(1, 0, 0);
		assertTrue(bind(level(2), settings.getLevelBonuses(1)).hasOnClickListeners());

		// A cell without a level is inactive and ignores clicks.
		ItemLevel empty = bind(null, settings.getLevelBonuses(1));
		assertFalse(empty.hasOnClickListeners());
		assertEquals(R.drawable.level_inactive, image(empty));
	}

	@Test
	public void starsShowTheSavedShareOfBonuses() throws Exception {
		// Rows are collected, total and expected stars: 0 of 0 gives none, 1 of 3 one, 2 of 3 two,
		// 5 of 6 two, and 3 of 3 three.
		int[][] results = {{0, 0, 0}, {1, 3, 1}, {2, 3, 2}, {5, 6, 2}, {3, 3, 3}};
		for (int[] result : results) {
			// The orders come out as 10, 23, 33, 66 and 43, all different, so one row's saved
			// result never overwrites another.
			int order = 10 + result[0] * 10 + result[1];
			settings.saveLevel(order, result[0], result[1]);
			assertEquals(result[0] + " of " + result[1], result[2], stars(bind(level(order), null)));
		}
	}
}
