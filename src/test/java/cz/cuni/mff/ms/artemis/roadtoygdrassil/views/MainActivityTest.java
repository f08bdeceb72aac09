/*
 * Robolectric tests drive MainActivity through its buttons and back key, then read the views to
 * check the results: the main screen switcher, the sound button, the grid cells of the level
 * pager, and the intents it starts. Each test starts from AppTestSupport.restartProcess, and may
 * first save progress through Settings or write user level files before start builds the activity.
 * After each step that may post work, AppTestSupport.run is called before anything is read. The
 * helpers cells, text and stars read what the current page shows: its cells in grid order, a
 * cell's label and its visible stars.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.views;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport.info;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport.writeUserLevelFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.AppTestSupport;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.GameActivity;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.LevelLoader;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.MainActivity;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.R;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.Settings;

/** The menu: screens, sound switch, level list and progress, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// This runs before every test. The sound test calls it again partway through to act as a
		// new launch, and expects the stored choice to survive it.
		AppTestSupport.restartProcess();
	}

	private static ActivityController<MainActivity> start() {
		// setup() takes the activity through create, start and resume. The run that follows gives
		// posted work time to finish before callers read views.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppTestSupport.run(100);
		return controller;
	}

	private static MainActivity play() {
		MainActivity activity = start().get();
		activity.findViewById(R.id.button_play).performClick();
		AppTestSupport.run(100);
		return activity;
	}

	/** The cells of the page shown, in grid order. */
	public static List<ItemLevel> cells(MainActivity activity) {
		LevelPager pager = activity.findViewById(R.id.switcher_levels);
		// Only the page at getCurrentItem is read, so the list size gives the number of cells per
		// page.
		GridView grid = pager.levelAdapter.grids.get(pager.getCurrentItem());
		List<ItemLevel> cells = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			cells.add((ItemLevel) grid.getChildAt(i));
		}
		return cells;
	}

	public static String text(ItemLevel cell) {
		return ((TextView) cell.findViewById(R.id.text_level)).getText().toString();
	}

	public static int stars(ItemLevel cell) {
		int stars = 0;
		for (int id : new int[]{R.id.star_first, R.id.star_second, R.id.star_third}) {
			// Each of the three stars adds one if visible, so the result ranges from 0 to 3.
			stars += cell.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return stars;
	}

	private static int displayed(MainActivity activity) {
		// The displayed child index is compared with the activity's SCREEN_ constants.
		return ((android.widget.ViewAnimator) activity.findViewById(R.id.switcher_main)).getDisplayedChild();
	}

	@Test
	public void screensSwitchWithPlayBackAndTheBackKey() {
		MainActivity activity = play();
		assertEquals(activity.SCREEN_LEVELS, displayed(activity));
		activity.findViewById(R.id.button_back).performClick();
		assertEquals(activity.SCREEN_WELCOME, displayed(activity));

		activity.findViewById(R.id.button_play).performClick();
		// The first back press from the level list only returns to the welcome screen. Only a back
		// press on the welcome screen finishes the activity.
		activity.onBackPressed();
		assertEquals(activity.SCREEN_WELCOME, displayed(activity));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundSwitchIsStoredAndShownAtTheNextStart() {
		MainActivity activity = start().get();
		View sound = activity.findViewById(R.id.button_sounds);
		assertFalse(sound.isSelected());

		sound.performClick();
		assertTrue(sound.isSelected());
		// The default of true means a missing key would also fail this check, so the click must
		// really store false.
		assertFalse(activity.getSharedPreferences(Settings.PREFERENCES_KEY, 0).getBoolean(Settings.PREF_SOUND_ON, true));

		AppTestSupport.restartProcess();
		assertTrue(start().get().findViewById(R.id.button_sounds).isSelected());
	}

	@Test
	public void levelsFromAssetsAndUserFolderAreNumberedInOrderAndPaged() throws Exception {
		Settings settings = Settings.getSettings(AppTestSupport.context());
		// User levels get orders 10 to 22, first.xml gets order 0, and the broken file has an
		// unfinished tag.
		for (int i = 0; i < 13; i++) {
			writeUserLevelFile("user" + i + ".info", info("user" + i + ".xml", 10 + i));
		}
		writeUserLevelFile("first.info", info("first.xml", 0));
		writeUserLevelFile("broken.info", "<level file=");
		// Saving orders 0, 1, 2 and 10 to 22 unlocks 16 levels, which is the count the later
		// checks rely on.
		for (int order : new int[]{0, 1, 2, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22}) {
			settings.saveLevel(order, 0, 0);
		}
		MainActivity activity = play();
		View previous = activity.findViewById(R.id.button_previous);
		View next = activity.findViewById(R.id.button_next);

		List<ItemLevel> page = cells(activity);
		int perPage = page.size();
		// A page size between 2 and 15 makes the 16 levels span at least two pages.
		assertTrue("a page holds fewer than the 16 levels", perPage > 1 && perPage < 16);
		assertEquals("1", text(page.get(0)));
		// Order 0 in the user folder comes before the asset levels and is played from that folder.
		page.get(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("first.xml", intent.getStringExtra("LEVEL"));
		// A level loaded from the user folder is marked with FROM_ASSETS false.
		assertFalse(intent.getBooleanExtra("FROM_ASSETS", true));
		assertEquals("2", text(page.get(1)));
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		next.performClick();
		AppTestSupport.run(1000);
		LevelPager pager = activity.findViewById(R.id.switcher_levels);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, previous.getVisibility());
		// The next button is hidden only when the second page is also the last one.
		assertEquals(pager.getPageCount() == 2 ? View.INVISIBLE : View.VISIBLE, next.getVisibility());
		// The second page goes on numbering from the first; slots after the 16th level are empty.
		List<ItemLevel> second = cells(activity);
		// Numbering continues across pages: with 12 cells per page, the second page starts at
		// "13".
		assertEquals(String.valueOf(perPage + 1), text(second.get(0)));
		assertEquals("", text(second.get(second.size() - 1)));
		// An empty slot has no click listener, so tapping it starts nothing.
		assertFalse(second.get(second.size() - 1).hasOnClickListeners());

		previous.performClick();
		AppTestSupport.run(1000);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, previous.getVisibility());
	}

	@Test
	public void aPageOpenedAheadOfTheOnesBeforeItShowsItsOwnLevels() throws Exception {
		Settings settings = Settings.getSettings(AppTestSupport.context());
		settings.saveLevel(1, 0, 0);
		settings.saveLevel(2, 0, 0);
		// Forty user levels with orders 10 to 49 are all unlocked, together with orders 1 and 2,
		// giving the pager at least four pages.
		for (int i = 0; i < 40; i++) {
			writeUserLevelFile("user" + i + ".info", info("user" + i + ".xml", 10 + i));
			settings.saveLevel(10 + i, 0, 0);
		}
		MainActivity activity = play();
		LevelPager pager = activity.findViewById(R.id.switcher_levels);
		int perPage = cells(activity).size();
		assertTrue(pager.getPageCount() >= 4);

		// Page 3 is opened before page 2, so page 2 is first built after a later page. It must
		// still number from its own position: with 12 cells per page it starts at "25".
		pager.setCurrentItem(3, false);
		AppTestSupport.run(100);
		pager.setCurrentItem(2, false);
		AppTestSupport.run(100);
		assertEquals(String.valueOf(2 * perPage + 1), text(cells(activity).get(0)));
	}

	@Test
	public void aUserLevelThatCannotBeReadLeavesTheMenuWorking() {
		// A folder named like a level info file cannot be read as one, yet the level screen must
		// still open.
		new File(AppTestSupport.context().getExternalFilesDir(LevelLoader.LEVEL_FOLDER), "folder.info").mkdirs();
		MainActivity activity = play();
		assertEquals(activity.SCREEN_LEVELS, displayed(activity));
	}

	@Test
	public void progressUnlocksTheNextLevelAndShowsStarsAfterReturning() {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		activity.findViewById(R.id.button_play).performClick();
		AppTestSupport.run(100);
		List<ItemLevel> page = cells(activity);
		assertTrue(page.get(0).hasOnClickListeners());
		// A locked level has no click listener and an empty label.
		assertFalse("level 2 is locked", page.get(1).hasOnClickListeners());
		assertEquals("", text(page.get(1)));
		assertEquals(0, stars(page.get(0)));

		// A game saves its result while the menu waits in the background.
		controller.pause().stop();
		Settings.getSettings(activity).saveLevel(1, 2, 3);
		controller.restart().start().resume();
		AppTestSupport.run(100);

		page = cells(activity);
		assertEquals(2, stars(page.get(0)));
		assertTrue(page.get(1).hasOnClickListeners());
		assertEquals("2", text(page.get(1)));
	}

	@Test
	public void tappingAnOpenLevelStartsTheGameWithItsExtras() {
		MainActivity activity = play();
		List<ItemLevel> page = cells(activity);
		page.get(1).performClick();
		// Clicking a locked cell leaves no started intent in Robolectric's queue.
		assertNull("a locked level starts nothing", shadowOf(activity).getNextStartedActivity());

		page.get(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("level01.xml", intent.getStringExtra("LEVEL"));
		assertTrue(intent.getBooleanExtra("FROM_ASSETS", false));
		// The first asset level is level01.xml, and it is both number 1 and order 1.
		assertEquals(1, intent.getIntExtra("LEVEL_NUMBER", 0));
		assertEquals(1, intent.getIntExtra("LEVEL_ORDER", 0));
	}
}
