/*
 * Runs the main menu, where a view animator switches between the welcome screen and a level pager
 * filled from LevelLoader.getLevels. The play and back buttons and the system back key move
 * between the two screens. The previous and next arrows step the pager, and their visibility is
 * recomputed when the pager starts and on each page selection. A sound toggle mirrors the shared
 * Settings instance and writes back to it; its selected state means sound is off. onResume
 * refreshes the pager that onCreate assigned.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewAnimator;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.views.LevelPager;

import java.io.IOException;
import java.util.List;

/**
 * Source file for main menu. Simple activity with view switcher
 * for swapping between welcome menu and level selector.
 */
public class MainActivity extends Activity {

	/**
	 * View switcher view.
	 */
	ViewAnimator viewSwitcher;

	/**
	 * Level pager with levels.
	 */
	LevelPager levelPager;

	/**
	 * Button for switching sounds
	 */
	View soundButton;

	/**
	 * Intro view for switcher.
	 */
	public final int SCREEN_WELCOME = 0;

	/**
	 * Level pager view for switcher.
	 */
	public final int SCREEN_LEVELS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		soundButton = findViewById(R.id.button_sounds);
		final Settings settings = Settings.getSettings(this);
		// Selected marks muted, so the flag is the inverse of the stored sound state, which
		// defaults to on.
		soundButton.setSelected(!settings.isSoundOn());

		viewSwitcher = (ViewAnimator)findViewById(R.id.switcher_main);

		View buttonPlay = findViewById(R.id.button_play);
		View buttonBack = findViewById(R.id.button_back);

		buttonPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSwitcher.setDisplayedChild(SCREEN_LEVELS);
			}
		});

		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewSwitcher.setDisplayedChild(SCREEN_WELCOME);
			}
		});

		final View buttonNext = findViewById(R.id.button_next);
		final View buttonPrevious = findViewById(R.id.button_previous);

		try {
			// The pager is assigned before getLevels runs, so it is still set for onResume when
			// reading levels throws.
			levelPager = (LevelPager)findViewById(R.id.switcher_levels);
			List<LevelLoader.Level> levels = LevelLoader.getLevels(this);

			levelPager.setOnStart(new LevelPager.OnStartListener() {

				@Override
				public void onStart() {
					// This is the same end check as in onPageSelected: on page 0 the previous
					// arrow hides, and with 3 pages the next arrow hides at position 2 because 2 +
					// 1 == 3.
					int pos = levelPager.getCurrentItem();

					buttonPrevious.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);
					buttonNext.setVisibility(pos + 1 == levelPager.getPageCount() ? View.INVISIBLE : View.VISIBLE);
				}
			});

			levelPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					;
				}

				@Override
				public void onPageSelected(int position) {
					buttonPrevious.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
					buttonNext.setVisibility(position + 1 == levelPager.getPageCount() ? View.INVISIBLE : View.VISIBLE);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					;
				}
			});

			buttonPrevious.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = levelPager.getCurrentItem();
					if (pos > 0) {
						levelPager.setCurrentItem(pos - 1, true);
					}
				}
			});

			buttonNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = levelPager.getCurrentItem();
					if (pos < levelPager.getPageCount()) {
						levelPager.setCurrentItem(pos + 1, true);
					}
				}
			});

			levelPager.setLevels(levels);
			// The pager starts on its first page, so the previous arrow is hidden; the next arrow
			// is hidden only when the pager holds no child views.
			buttonPrevious.setVisibility(View.INVISIBLE);

			buttonNext.setVisibility(levelPager.getChildCount() == 0 ? View.INVISIBLE : View.VISIBLE);
		} catch (IOException e) {
			e.printStackTrace();
		}

		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is flipped first and its inverse is stored; Settings writes to
				// preferences only when the value actually changes.
				soundButton.setSelected(!soundButton.isSelected());
				settings.setSoundOn(!soundButton.isSelected());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		levelPager.update();
	}

	@Override
	public void onBackPressed() {
		// Handle pressing back button on level pager.
		switch (viewSwitcher.getDisplayedChild()) {
			// Back on the level screen returns to the welcome screen, and only back on the welcome
			// screen finishes the activity.
			case SCREEN_LEVELS:
				viewSwitcher.setDisplayedChild(SCREEN_WELCOME);
				break;
			case SCREEN_WELCOME:
				finish();
				break;
		}
	}
}
