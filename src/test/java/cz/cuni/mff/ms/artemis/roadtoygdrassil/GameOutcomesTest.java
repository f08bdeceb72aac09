/*
 * Drives the player through the shipped levels and checks what bonuses, shocks, the trampoline,
 * collapsing ground and the portal do to the game. moveTo puts the player's body at a level pixel
 * position at rest, and then frames run until a visible change shows up or the time runs out.
 * Outcomes are read from HUD texts, from whether a menu has a parent, from the finishing activity
 * and its next started intent, and finally from the saved Settings and the main menu's level
 * cells. Every test starts from a cleared Settings instance.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.find;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.hud;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.play;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.playUntil;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.Bonus;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.Player;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.PolygonGround;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.views.ItemLevel;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.views.MainActivityTest;

/** What happens to the player in the shipped levels: bonuses, hazards, collapse, finish. */
@RunWith(RobolectricTestRunner.class)
public class GameOutcomesTest {

	@Before
	public void setUp() {
		AppTestSupport.restartProcess();
	}

	/** Puts the player's centre at x, y at rest, as if it had rolled there. */
	private static void moveTo(Player player, float x, float y) {
		// Pixels are divided by 32 to get metres, and the angle is zeroed.
		player.getBody().setTransform(x / 32, y / 32, 0);
		// Clearing the velocity stops a fall or roll from before the move from carrying on.
		player.getBody().setLinearVelocity(0, 0);
	}

	private static GameActivity secondLevel() {
		GameActivity game = GameTestSupport.startLevel("level02.xml", true, 2, 2).get();
		// 300 ms lets the level settle before a test moves the player.
		play(300);
		return game;
	}

	@Test
	public void touchedBonusFliesIntoThePlayerThenCounts() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		play(300);
		Bonus bonus = find(game, Bonus.class);
		Player player = find(game, Player.class);
		moveTo(player, bonus.getX() + 24, 668);
		play(200);
		// After 200 ms the touched bonus is still fading while it flies, and the counter stays at
		// 0 until it arrives.
		assertEquals("counted only once it has flown in", "0", hud(game).textCollectedBonuses.getText().toString());
		assertTrue(bonus.getAlpha() < 1);
		play(500);
		// Once it has flown in, the bonus is removed from the scene and counted.
		assertNull(bonus.getParent());
		assertEquals("1", hud(game).textCollectedBonuses.getText().toString());
	}

	@Test
	public void shockCostsOneBonusPerTouchAndWithNoneLeftTheGameIsOver() {
		GameActivity game = secondLevel();
		Player player = find(game, Player.class);
		moveTo(player, 1524, 668);
		play(700);
		// Picking up the bonus near 1524,668 gives one bonus to lose.
		assertEquals("1", hud(game).textCollectedBonuses.getText().toString());

		moveTo(player, 1928, 450);
		// The first shock at 1928,450 takes the only bonus, and the game goes on.
		assertTrue(playUntil(() -> hud(game).textCollectedBonuses.getText().toString().equals("0"), 3000));
		assertNull(hud(game).endedMenu.getParent());

		moveTo(player, 1928, 450);
		// With no bonus left, the same shock ends the game and keeps the count at 0.
		assertTrue("game over", playUntil(() -> hud(game).endedMenu.getParent() != null, 3000));
		assertEquals("0", hud(game).textCollectedBonuses.getText().toString());
		tap(game, hud(game).buttonEndedMenuRepeat);
		assertTrue(game.isFinishing());
		// Repeat starts the same level file again.
		assertEquals("level02.xml", shadowOf(game).getNextStartedActivity().getStringExtra("LEVEL"));

		GameActivity again = secondLevel();
		// A fresh level has no bonus collected yet, so the very first shock ends it; here the Home
		// button is checked.
		moveTo(find(again, Player.class), 1928, 450);
		assertTrue(playUntil(() -> hud(again).endedMenu.getParent() != null, 3000));
		tap(again, hud(again).buttonEndedMenuHome);
		assertTrue(again.isFinishing());
	}

	@Test
	public void trampolineThrowsThePlayerBackUp() {
		GameActivity game = secondLevel();
		Player player = find(game, Player.class);
		moveTo(player, 548, 400);
		// Dropped from 548,400, the player falls below y 590 onto the trampoline and must then
		// come back above 500.
		assertTrue("lands on the trampoline", playUntil(() -> player.getY() > 590, 3000));
		assertTrue("thrown back up", playUntil(() -> player.getY() < 500, 2000));
	}

	@Test
	public void collapsingGroundFadesAfterATouchAndIsGone() {
		GameActivity game = secondLevel();
		// find returns the first match among the scene's children, which here is the collapsing
		// ground subclass.
		PolygonGround collapsing = find(game, PolygonGround.PolygonGroundCollapsed.class);
		Player player = find(game, Player.class);
		moveTo(player, 1300, 660);
		assertTrue(playUntil(() -> collapsing.getAlpha() < 1, 1000));
		// Midway the ground is partly transparent but still in the scene.
		assertTrue("still fading", collapsing.getAlpha() > 0 && collapsing.getParent() != null);
		assertTrue(playUntil(() -> collapsing.getParent() == null, 1000));
		// Once the ground is removed, the bottom passes 720, below the ground line at 700.
		assertTrue("falls through where it was", playUntil(() -> player.getY() + player.getHeight() > 720, 2000));
	}

	@Test
	public void reachingThePortalFinishesTheLevelAndSavesItsProgress() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		// A right tilt rolls the player through level01, picking up all three bonuses, to the
		// portal within 20 s.
		GameTestSupport.tilt(game, 5, 0, 8.5f);
		GameHUD hud = hud(game);
		assertTrue("finished menu shown", playUntil(() -> hud.finishedMenu.getParent() != null, 20000));
		assertEquals("3", hud.textFinishedCollectedBonuses.getText().toString());
		assertEquals("3", hud.textFinishedSumBonuses.getText().toString());
		// Three of three lights the third star.
		assertEquals(1, hud.star3.getCurrentTileIndex());
		// Progress is saved under the level's order, 1.
		Settings.LevelInfo saved = Settings.getSettings(game).getLevelBonuses(1);
		assertTrue(saved.finished);
		assertEquals(3, saved.bonusCount);

		game.onBackPressed();
		// After the finish, back closes the game instead of pausing it.
		assertTrue("back closes a finished game", game.isFinishing());

		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.button_play).performClick();
		AppTestSupport.run(100);
		List<ItemLevel> cells = MainActivityTest.cells(menu);
		assertEquals(3, MainActivityTest.stars(cells.get(0)));
		// The main menu reads the saved result: three stars on the first cell, and the second
		// level is clickable.
		assertTrue("the next level is open", cells.get(1).hasOnClickListeners());
	}
}
