/*
 * Plays whole levels through GameActivity under Robolectric and checks loading, tilting, jumping
 * and the pause menu. Every test first clears the shared Settings instance. Each test then starts
 * a level with GameTestSupport and advances both the main looper and real time with play or
 * playUntil, because some of the game's timers follow the wall clock. Heights are measured from
 * the player's bottom edge against the ground at y 700, where smaller y is higher. Touches go to
 * the game's view in camera coordinates, and HUD buttons are found through the camera's HUD.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.find;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.hold;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.hud;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.play;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.math.Vector2;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.TexturedPolygon;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.Player;

/** Playing a level: load, tilt, jump and pause. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void setUp() {
		// Clears the static Settings instance, so this test does not reuse one loaded by an
		// earlier test.
		AppTestSupport.restartProcess();
	}

	private static float bottom(Player player) {
		// y grows downward, so the bottom edge is the top y plus the height; this is 700 when the
		// player rests on the ground.
		return player.getY() + player.getHeight();
	}

	@Test
	public void levelFromTheUserFolderLoadsWithThePlayerOnTheGroundAndTheHudCounting() throws Exception {
		try (InputStream in = AppTestSupport.context().getAssets().open("level/level01.xml")) {
			// Copies the shipped level01 into the user folder, so the same layout loads through
			// the fromAssets false path.
			AppTestSupport.writeUserLevelFile("mine.xml", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// Level number 7 is what the HUD shows; order 30 is the level's place in the list.
		GameActivity game = GameTestSupport.startLevel("mine.xml", false, 7, 30).get();
		// 1500 ms lets the player fall from its start and come to rest.
		play(1500);

		assertTrue("the wall background comes first", game.getEngine().getScene().getChildren().get(0) instanceof TexturedPolygon);
		Player player = find(game, Player.class);
		assertEquals("resting on the ground at y 700", 700, bottom(player), 2);
		// A speed of nearly zero shows the player has settled rather than bouncing through 700.
		assertEquals(0, player.getBody().getLinearVelocity().len(), 0.05);
		assertEquals("0", hud(game).textCollectedBonuses.getText().toString());
		// level01 holds three BonusElement items, which gives the total of 3.
		assertEquals("3", hud(game).textSumBonuses.getText().toString());
		assertEquals("7", hud(game).textLevel.getText().toString());
	}

	@Test
	public void tiltTurnsGravityAndTheCameraAndThePlayerRollsThatWay() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		play(500);
		Player player = find(game, Player.class);
		float startX = player.getX();

		GameTestSupport.tilt(game, 5, 0, 8.5f);
		Vector2 gravity = game.getPhysicsWorld().getGravity();
		// For the reading 5, 0, 8.5, the length is sqrt(97.25), about 9.86, so the angle is
		// asin(0.507), about 30.5 degrees; gravity keeps length 10 with x about 5.07.
		double angle = Math.asin(5 / Math.sqrt(5 * 5 + 8.5 * 8.5));
		assertEquals(10, gravity.len(), 0.01);
		assertEquals(10 * Math.sin(angle), gravity.x, 0.01);
		Camera camera = game.getEngine().getCamera();
		// The camera turns by the same angle, given in degrees.
		assertEquals(Math.toDegrees(angle), camera.getRotation(), 0.1);

		assertTrue("rolls right", GameTestSupport.playUntil(() -> player.getX() > startX + 50, 3000));
		// The camera centre follows the player's centre to within 20 px.
		assertEquals(player.getX() + player.getWidth() / 2, camera.getCenterX(), 20);
	}

	/** The highest the player's bottom gets above the ground during the given time. */
	private static float rise(Player player, long millis) {
		// The smallest bottom value is the highest point reached, so the result is the peak height
		// above the ground at 700.
		float lowest = bottom(player);
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// 16 ms steps, about one frame each, so a short peak is not stepped over.
			play(16);
			lowest = Math.min(lowest, bottom(player));
		}
		return 700 - lowest;
	}

	@Test
	public void holdingLongerJumpsHigherAndMidAirReleaseDoesNothing() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		play(1000);
		Player player = find(game, Player.class);

		// A press at camera 300,200 misses every HUD button, so it charges a jump; the 500 ms hold
		// sets the jump's strength.
		GameTestSupport.touch(game, android.view.MotionEvent.ACTION_DOWN, 300, 200);
		play(500);
		// The player darkens while charging, which shows up as a red channel below 0.9.
		assertTrue("darkens while charging", player.getRed() < 0.9f);
		GameTestSupport.touch(game, android.view.MotionEvent.ACTION_UP, 300, 200);
		// 2500 ms is long enough for the whole short jump to rise and land.
		float shortJump = rise(player, 2500);

		hold(game, 1500);
		// Only 150 ms is measured, so the player is still going up when the mid-air press comes
		// next.
		float longJump = rise(player, 150);
		// In mid-air a press and release gives no new push, then or in the 300 ms it is retried.
		float upward = -player.getBody().getLinearVelocity().y;
		hold(game, 10);
		play(400);
		// A lower upward speed means only gravity acted; a new push would have raised it.
		assertTrue(-player.getBody().getLinearVelocity().y < upward);
		// The peak may fall in either measuring window, so the larger of the two is kept.
		longJump = Math.max(longJump, rise(player, 4000));

		assertTrue("jumps: " + shortJump, shortJump > 20);
		// A hold of 1500 ms must give more than twice the height of a 500 ms hold.
		assertTrue(longJump + " higher than " + shortJump, longJump > shortJump * 2);
		assertEquals("lands and stays", 700, bottom(player), 2);
	}

	@Test
	public void pauseStopsTheWorldAndItsMenuResumesFlipsSoundAndRepeats() {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		GameHUD hud = hud(game);
		GameTestSupport.tilt(game, 5, 0, 8.5f);
		play(300);
		Player player = find(game, Player.class);

		// The tilt from before the pause keeps pushing, so any movement while paused would show in
		// x.
		tap(game, hud.pause);
		assertNotNull("pause menu shown", hud.window.getParent());
		float x = player.getX();
		play(500);
		assertEquals("the world stands still", x, player.getX(), 0.01);

		tap(game, hud.buttonPauseMenuSound);
		assertFalse(Settings.getSettings(game).isSoundOn());
		// Reading with a default of true shows that false was actually written to the preferences.
		assertFalse(game.getSharedPreferences(Settings.PREFERENCES_KEY, 0).getBoolean(Settings.PREF_SOUND_ON, true));

		tap(game, hud.buttonPauseMenuContinue);
		assertNull(hud.window.getParent());
		play(300);
		// After Continue, the earlier tilt rolls the player on again.
		assertTrue(player.getX() > x);

		game.onBackPressed();
		assertTrue(game.isPaused());
		game.onBackPressed();
		// A second back press resumes the game.
		assertFalse(game.isPaused());

		game.onBackPressed();
		// Repeat finishes this activity and starts GameActivity again with the same level extras.
		tap(game, hud.buttonPauseMenuRepeat);
		assertTrue(game.isFinishing());
		Intent again = shadowOf(game).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("level01.xml", again.getStringExtra("LEVEL"));
		assertEquals(1, again.getIntExtra("LEVEL_ORDER", 0));

		// A second activity, paused by back, checks that Home also finishes the game.
		GameActivity other = GameTestSupport.startFirstLevel().get();
		other.onBackPressed();
		tap(other, hud(other).buttonPauseMenuHome);
		assertTrue(other.isFinishing());
	}
}
