/*
 * Checks the HUD's two-state sound button and the star rule of the successful-finish menu on a
 * started first level. The sound button's tile index shows the stored setting and the pressed
 * state: 2 for on, 3 for on while pressed and 0 for off. A toggle happens only when a release
 * lands over the button after a press on it. The star test builds a fresh GameHUD for each case
 * and reads the three star tiles, where 1 means lit.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.hud;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HUD's button binding and the finished menu's star rule. */
@RunWith(RobolectricTestRunner.class)
public class GameHUDTest {

	@Before
	public void setUp() {
		AppTestSupport.restartProcess();
	}

	@Test
	public void soundButtonShowsTheStoredStateAndClicksOnlyOnAReleaseOverIt() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		GameHUD hud = hud(game);
		// Pausing puts the pause menu and its sound button on screen so touches can reach it.
		game.pauseGame();
		GameHUD.ButtonTiledSprite sound = hud.buttonPauseMenuSound;
		assertEquals("sound on shows the active tile", 2, sound.getCurrentTileIndex());

		// Five pixels inside the button's top-left corner is a point that lies within the button.
		touch(game, MotionEvent.ACTION_DOWN, sound.getSceneX() + 5, sound.getSceneY() + 5);
		assertEquals("pressed tile of the active pair", 3, sound.getCurrentTileIndex());
		// The release at 1,1 is off the button, so it only clears the pressed tile and leaves the
		// sound on.
		touch(game, MotionEvent.ACTION_UP, 1, 1);
		assertTrue("released elsewhere is no click", Settings.getSettings(game).isSoundOn());
		assertEquals(2, sound.getCurrentTileIndex());

		GameTestSupport.tap(game, sound);
		assertFalse(Settings.getSettings(game).isSoundOn());
		assertEquals("the tile follows the new state", 0, sound.getCurrentTileIndex());

		// An UP without an earlier DOWN on this button is not consumed, and neither is a MOVE.
		assertFalse("a release without a press is not taken", sound.onAreaTouched(new TouchEvent(0, 0, TouchEvent.ACTION_UP), 0, 0));
		assertFalse(sound.onAreaTouched(new TouchEvent(0, 0, TouchEvent.ACTION_MOVE), 0, 0));
		assertFalse(Settings.getSettings(game).isSoundOn());
		assertTrue(game.isPaused());
	}

	@Test
	public void finishedMenuLightsStarsByTheCollectedShare() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		// Each row is collected, total, then the expected tiles of the three stars: 1 of 3 lights
		// one star, 2 of 3 two, 3 of 3 all three, 4 of 3 only two, and 0 of 0 none.
		int[][] cases = {{0, 3, 0, 0, 0}, {1, 3, 1, 0, 0}, {2, 3, 1, 1, 0}, {3, 3, 1, 1, 1}, {4, 3, 1, 1, 0}, {0, 0, 0, 0, 0}};
		for (int[] c : cases) {
			// A new HUD for each case keeps the star tiles from one case from carrying into the
			// next.
			GameHUD hud = new GameHUD(game, game, game.getTextureManager(), game.getVertexBufferObjectManager(), 800, 480);
			hud.setBonusSum(c[1]);
			hud.setBonusCount(c[0]);
			hud.showSuccessfulFinishMenu();
			String result = c[0] + "/" + c[1];
			assertEquals(result, String.valueOf(c[0]), hud.textFinishedCollectedBonuses.getText().toString());
			assertEquals(result, c[2] + "" + c[3] + c[4],
					"" + hud.star1.getCurrentTileIndex() + hud.star2.getCurrentTileIndex() + hud.star3.getCurrentTileIndex());
		}
	}
}
