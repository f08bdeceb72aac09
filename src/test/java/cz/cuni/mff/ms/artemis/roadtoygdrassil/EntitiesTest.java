/*
 * Checks what single entities build and how the player answers input, on a GameActivity already
 * started on a shipped level. For the body tests, RecordingWorld is swapped in as the game's
 * physics world before any EntityExt.create call, so each created body lands in its last field.
 * The corners helper then turns the body's fixture vertices back into rounded level pixels, at 32
 * pixels per metre, so outlines compare as order-free sets of strings. The tilt test calls
 * Player.onAccelerationChanged directly and waits in real time. The jump test runs frames through
 * GameTestSupport.play and hold.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.find;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.hold;
import static cz.cuni.mff.ms.artemis.roadtoygdrassil.GameTestSupport.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.ActiveField;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.Player;

/** The entities' rules: active fields, ground polygons, the player's tilt and jump. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	/** Keeps the last body made, so a test can see what an entity built. */
	static class RecordingWorld extends PhysicsWorld {
		/**
		 * Overwritten by every createBody call, so it holds only the body from the most recent
		 * create; read it right after the call being checked.
		 */
		Body last;

		RecordingWorld() {
			// Gravity points along +y because level y grows downward; the player rests with its
			// bottom at y 700 and rises as y gets smaller.
			super(new Vector2(0, 10), false);
		}

		@Override
		public Body createBody(BodyDef pBodyDef) {
			// The assignment's value is returned, so the entity still gets the real body it asked
			// for.
			return last = super.createBody(pBodyDef);
		}
	}

	private static Element element(String xml) throws Exception {
		// Gives a root Element of the same kind EntityExt.create reads its attributes and child
		// points from.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/** The corners of a body's polygon fixtures in level pixels, rounded. */
	private static Set<String> corners(Body body) {
		Set<String> corners = new HashSet<>();
		Vector2 local = new Vector2();
		for (Fixture fixture : body.getFixtureList()) {
			// Every fixture is cast to PolygonShape, so a body with any other shape would fail
			// here with a ClassCastException.
			PolygonShape shape = (PolygonShape) fixture.getShape();
			for (int i = 0; i < shape.getVertexCount(); i++) {
				shape.getVertex(i, local);
				// getWorldPoint applies the body's position and angle, so a rotated body reports
				// its turned corners.
				Vector2 world = body.getWorldPoint(local);
				// For example, 6.625 m times 32 rounds to 212; rounding drops float noise so exact
				// set equality works.
				corners.add(Math.round(world.x * 32) + "," + Math.round(world.y * 32));
			}
		}
		return corners;
	}

	@Test
	public void activeFieldsAreReadAsFractionsAndPlacedOnTheRotatedTexture() throws Exception {
		// A texture description that does not exist gives null instead of throwing.
		assertNull(ActiveField.createFromXML(AppTestSupport.context(), "gfx/textures/none.xml", 10, 10));
		GameActivity game = GameTestSupport.startFirstLevel().get();
		RecordingWorld world = new RecordingWorld();
		// The swap comes after the level has started, so only entities created from here on go
		// through RecordingWorld.
		game.physicsWorld = world;

		EntityExt.create("Trampoline", element("<Trampoline type=\"Trampoline00\" x=\"100\" y=\"50\" angle=\"90\"/>"), game);
		Body body = world.last;
		// The body sits at the box centre: x is 100 plus half of 256, which is 228 px or 7.125 m;
		// y is 50 plus half of 32, which is 66 px.
		assertEquals((100 + 128) / 32f, body.getPosition().x, 1e-4);
		assertEquals((50 + 16) / 32f, body.getPosition().y, 1e-4);
		// An angle of 90 degrees becomes PI/2 radians.
		assertEquals(Math.PI / 2, body.getAngle(), 1e-4);
		// The 256x32 box turned a quarter about its centre stands 32 wide and 256 high.
		assertEquals(Set.of("212,-62", "244,-62", "244,194", "212,194"), corners(body));
		// The game hands out one shared user data object per kind, so this is an identity check,
		// not an equality check.
		assertSame(game.getEntityUserData("Bounce"), body.getUserData());
		// A restitution of 1 gives back the full speed on each bounce.
		assertEquals(1, body.getFixtureList().get(0).getRestitution(), 0);
	}

	@Test
	public void groundPolygonHasTheSameOutlineWithOrWithoutTessellation() throws Exception {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		RecordingWorld world = new RecordingWorld();
		game.physicsWorld = world;
		// The points describe a 50 by 20 rectangle relative to the polygon's x and y, so the
		// expected outline is that rectangle moved to 100,200.
		String points = "<point x=\"0\" y=\"0\"/><point x=\"50\" y=\"0\"/><point x=\"50\" y=\"20\"/><point x=\"0\" y=\"20\"/>";
		String ground = "<polygon type=\"Solid\" texture=\"0\" x=\"100\" y=\"200\" texture_translation_x=\"10\" texture_translation_y=\"5\">";
		Set<String> outline = Set.of("100,200", "150,200", "150,220", "100,220");

		EntityExt.create("polygon", element(ground + points + "</polygon>"), game);
		assertEquals(outline, corners(world.last));
		// The same polygon repeated as a tessellation child must leave the body outline unchanged.
		EntityExt.create("polygon", element(ground + points + "<tessellation><polygon>" + points + "</polygon></tessellation></polygon>"), game);
		assertEquals(outline, corners(world.last));
		// The ground type Solid maps to the Wall object type.
		assertEquals(EntityExt.ObjectType.Wall, ((EntityExt.EntityUserData) world.last.getUserData()).getType());
	}

	@Test
	public void tiltIsClampedAndEasedOverATenthOfASecond() throws Exception {
		GameActivity game = GameTestSupport.startFirstLevel().get();
		Player player = find(game, Player.class);
		// PI times 0.4375 is about 1.374 rad, about 78.75 degrees; this is the clamp limit for any
		// reading.
		float max = (float) (Math.PI * 0.4375);
		assertEquals("the first reading is taken whole, clamped", max, player.onAccelerationChanged(new AccelerationData(10, 0, 0)), 1e-5);
		// The reading swings to the opposite side, but the 0.2 tolerance allows only a small eased
		// step away from the limit.
		assertEquals("a reading right after moves hardly at all", max, player.onAccelerationChanged(new AccelerationData(-10, 0, 0)), 0.2);
		// Waiting 150 ms, past the 100 ms easing window, lets the next reading count in full.
		Thread.sleep(150);
		assertEquals("a zero reading counts as level", 0, player.onAccelerationChanged(new AccelerationData(0, 0, 0)), 1e-5);
	}

	@Test
	public void playerJumpsFromUntessellatedGround() {
		GameActivity game = GameTestSupport.startLevel("level02.xml", true, 2, 2).get();
		Player player = find(game, Player.class);
		// Places the player's centre at 1000,660 px in the untessellated part of level02.
		player.getBody().setTransform(1000 / 32f, 660 / 32f, 0);
		play(800);
		// After 800 ms of falling, the bottom rests on the ground at y 700.
		assertEquals(700, player.getY() + player.getHeight(), 2);
		hold(game, 600);
		play(200);
		// A bottom above 680 means the player rose more than 20 px after the press was released.
		assertTrue(player.getY() + player.getHeight() < 680);
	}
}
