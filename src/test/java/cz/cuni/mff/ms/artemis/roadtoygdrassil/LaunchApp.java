/*
 * Starts MainActivity with the launcher intent of the app's own package, lets the main looper run,
 * and writes a text picture of what is on screen to standard output. The picture is taken on the
 * welcome screen and again after Play is clicked. describe walks the view tree depth-first and
 * skips hidden views. It prints each TextView with its class name, text and selected state, and
 * sums up each level cell in a single line. The only assertion is that the first level shows as
 * open.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.views.ItemLevel;

/**
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER intent) and prints what the
 * screen shows: the visible controls, and the level cells once Play is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() {
		// The launch intent comes from the manifest's MAIN/LAUNCHER entry, so the test follows the
		// same route as the home screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Idling runs the posted main-thread work, so the screen has its content before it is
		// described.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder screen = new StringBuilder("Welcome screen:\n");
		describe(activity.getWindow().getDecorView(), screen);
		activity.findViewById(R.id.button_play).performClick();
		// Without idling after the click, the level list may not have its cells yet.
		shadowOf(Looper.getMainLooper()).idle();
		screen.append("After Play:\n");
		describe(activity.getWindow().getDecorView(), screen);
		System.out.print(screen);
		assertTrue(screen.toString().contains("level 1, open"));
	}

	private static void describe(View view, StringBuilder out) {
		// A view that is not shown is skipped together with all of its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof ItemLevel) {
			// The cell's state is read from the resource its background came from: inactive means
			// an empty cell, locked means a locked level, and anything else counts as open.
			int image = shadowOf(((ImageView) view.findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
			TextView text = view.findViewById(R.id.text_level);
			out.append(image == R.drawable.level_inactive ? "  empty cell" : image == R.drawable.level_locked
					? "  locked level" : "  level " + text.getText() + ", open").append('\n');
			// Returning here keeps the cell's own TextViews from being printed again.
			return;
		}
		// Button is a subclass of TextView, so buttons print here too, under their own class name.
		if (view instanceof TextView) {
			out.append("  ").append(view.getClass().getSimpleName()).append(" \"").append(((TextView) view).getText())
					.append('"').append(view.isSelected() ? " (selected)" : "").append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
