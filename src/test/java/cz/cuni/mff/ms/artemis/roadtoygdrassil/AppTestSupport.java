package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests: a fresh start of the app's state, the user level folder, time. */
public class AppTestSupport {

	/** Forgets the shared Settings instance, as a new process would. */
	public static void restartProcess() {
		try {
			Field field = Settings.class.getDeclaredField("settings");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Writes a file into the user level folder. */
	public static void writeUserLevelFile(String name, String content) throws IOException {
		File folder = context().getExternalFilesDir(LevelLoader.LEVEL_FOLDER);
		folder.mkdirs();
		try (FileWriter writer = new FileWriter(new File(folder, name))) {
			writer.write(content);
		}
	}

	public static String info(String file, int order) {
		return "<level file=\"" + file + "\" name=\"" + file + "\" info=\"\" order=\"" + order + "\"/>";
	}

	/** Runs the main looper for the given milliseconds of device time. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
