package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.entity.Entity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.function.BooleanSupplier;

/** Starts GameActivity as a level cell does and plays it: frames, touches, tilt. */
public class GameTestSupport {

	public static ActivityController<GameActivity> startLevel(String file, boolean fromAssets, int number, int order) {
		SensorManager sensors = (SensorManager) AppTestSupport.context().getSystemService(SensorManager.class);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		Intent intent = new Intent(AppTestSupport.context(), GameActivity.class)
				.putExtra("LEVEL", file).putExtra("FROM_ASSETS", fromAssets)
				.putExtra("LEVEL_NUMBER", number).putExtra("LEVEL_ORDER", order);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		AppTestSupport.run(20);
		return controller;
	}

	public static ActivityController<GameActivity> startFirstLevel() {
		return startLevel("level01.xml", true, 1, 1);
	}

	/** Tilts the phone: an accelerometer reading of x, y, z. */
	public static void tilt(GameActivity game, float x, float y, float z) {
		SensorManager sensors = (SensorManager) game.getSystemService(SensorManager.class);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[]{x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/** A touch on the game's view at camera coordinates x, y. */
	public static void touch(GameActivity game, int action, float cameraX, float cameraY) {
		View view = game.findViewById(android.R.id.content);
		view = ((android.view.ViewGroup) view).getChildAt(0);
		float x = cameraX * view.getWidth() / game.getEngine().getCamera().getWidth();
		float y = cameraY * view.getHeight() / game.getEngine().getCamera().getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of an entity of the HUD. */
	public static void tap(GameActivity game, Entity button) {
		float x = button.getSceneX() + button.getWidth() / 2;
		float y = button.getSceneY() + button.getHeight() / 2;
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
	}

	/** Lets the game run as long in device time as in real time, for the game's wall-clock timers. */
	public static void play(long millis) {
		playUntil(() -> false, millis);
	}

	/** Plays until the condition holds or the time is up; tells whether it holds. */
	public static boolean playUntil(BooleanSupplier condition, long millis) {
		long start = System.currentTimeMillis();
		long done = 0;
		while (!condition.getAsBoolean() && done < millis) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			long now = System.currentTimeMillis() - start;
			AppTestSupport.run(now - done);
			done = now;
		}
		return condition.getAsBoolean();
	}

	public static GameHUD hud(GameActivity game) {
		return (GameHUD) game.getEngine().getCamera().getHUD();
	}

	public static <T extends Entity> T find(GameActivity game, Class<T> type) {
		for (Entity child : game.getEngine().getScene().getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
		}
		return null;
	}

	/** Presses the screen away from the HUD buttons for the given time, then releases. */
	public static void hold(GameActivity game, long millis) {
		touch(game, MotionEvent.ACTION_DOWN, 300, 200);
		play(millis);
		touch(game, MotionEvent.ACTION_UP, 300, 200);
	}
}
