package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Class handles stored settings for app.
 */
public class Settings {

	/**
	 * Preference name.
	 */
	public final static String PREFERENCES_KEY = "cz.cuni.mff.ms.artemis.roadtoygdrassil";

	/**
	 * Preference name for loading state of sounds off/on.
	 */
	public final static String PREF_SOUND_ON = "SOUND_ON";

	/**
	 * Preference prefix for loading level counts.
	 */
	public final static String PREF_LEVEL_COUNT_SAVE = "LEVEL_COUNT_";

	/**
	 * Preference prefix for level sum.
	 */
	public final static String PREF_LEVEL_SUM_SAVE = "LEVEL_SUM_";

	/**
	 * Preference prefix for level finished.
	 */
	public final static String PREF_LEVEL_FINISHED_SAVE = "LEVEL_FINISHED_";

	/**
	 * Saved settings.
	 */
	private static Settings settings;

	/**
	 * Level information class.
	 */
	public static class LevelInfo {

		/**
		 * Count of bonuses.
		 */
		public int bonusCount;

		/**
		 * Sum of bonuses.
		 */
		public int bonusSum;

		/**
		 * Is level finished.
		 */
		public boolean finished;

		public LevelInfo(int bonusCount, int bonusSum, boolean finished) {
			this.bonusCount = bonusCount;
			this.bonusSum = bonusSum;
			this.finished = finished;
		}
	}

	/**
	 * Sound state: -1 not loaded yet, 0 off, 1 on.
	 */
	private int soundOn = -1;

	/**
	 * Map for storing level items.
	 */
	private HashMap<Integer, LevelInfo> levelBonuses = new HashMap<Integer, LevelInfo>();

	/**
	 * App context.
	 */
	private Context context;

	/**
	 * Load settings for current activity.
	 *
	 * @param context Activity context.
	 * @return Settings for application.
	 */
	public static Settings getSettings(Context context) {
		// There is one shared instance. Each call replaces its context with the caller's, so
		// preferences are read through the most recent context.
		if (settings == null) {
			settings = new Settings(context);
		} else {
			settings.context = context;
		}

		return settings;
	}

	/**
	 * Constructor for new settings.
	 * @param context Context to load preferences.
	 */
	private Settings(Context context) {
		this.context = context;
	}

	/**
	 * Gets application preferences.
	 *
	 * @return Wrapper for preferences either for reading or editing.
	 */
	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Retrieve boolean value from saved preferences.
	 *
	 * @param pref Preference to get.
	 * @param val Tri state value.
	 * @return Boolean value saved.
	 */
	private int getBoolean(String pref, int val) {
		// The value -1 means not read yet. The first read loads the preference with a default of
		// true, so sound is on when nothing is stored. Later calls return the cached 0 or 1
		// without touching the preferences.
		if (val == -1) {
			return getPreferences().getBoolean(pref, true) ? 1 : 0;
		} else {
			return val;
		}
	}

	/**
	 * Set boolean value for saved preferences.
	 *
	 * @param pref Preference to set.
	 * @param val Tri state value.
	 * @param v New boolean value for setting.
	 * @return New value for setting.
	 */
	private int setBoolean(String pref, int val, boolean v) {
		// Writes only when the cached state is 0 or 1 and differs from v. Otherwise val is
		// returned unchanged, including -1.
		if ((v && val == 0) || (!v && val == 1)) {
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putBoolean(pref, v);
			// apply() writes in the background. The returned value updates the cache right away.
			editor.apply();
			return v ? 1 : 0;
		} else {
			return val;
		}
	}

	public boolean isSoundOn() {
		soundOn = getBoolean(PREF_SOUND_ON, soundOn);

		return soundOn == 1;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = setBoolean(PREF_SOUND_ON, this.soundOn, soundOn);
	}

	/**
	 * Preference key for level count save.
	 *
	 * @param levelOrder Order of level.
	 * @return Key for level count saving.
	 */
	private String getLevelCountPref(int levelOrder) {
		// Keys embed the level order; for example, order 3 gives "LEVEL_COUNT_3". Levels with the
		// same order therefore share saved progress.
		return PREF_LEVEL_COUNT_SAVE + levelOrder;
	}

	/**
	 * Preference key for level sum save.
	 *
	 * @param levelOrder Order of level.
	 * @return Key for level sum saving.
	 */
	private String getLevelSumPref(int levelOrder) {
		return PREF_LEVEL_SUM_SAVE + levelOrder;
	}

	/**
	 * Preference key for finish flag.
	 *
	 * @param levelOrder Order of level.
	 * @return Key for level finished saving.
	 */
	private String getLevelFinishedPref(int levelOrder) {
		return PREF_LEVEL_FINISHED_SAVE + levelOrder;
	}

	/**
	 * Get bonuses for level if it was run before.
	 * @param levelOrder Order of level to load.
	 * @return Level information.
	 */
	public LevelInfo getLevelBonuses(int levelOrder) {

		LevelInfo levelInfo;
		// The first lookup for an order reads the preferences with defaults 0, 0 and false, then
		// caches the object. Later lookups return that same instance.
		if (levelBonuses.containsKey(levelOrder)) {
			levelInfo = levelBonuses.get(levelOrder);
		} else {
			int bonusCount = getPreferences().getInt(getLevelCountPref(levelOrder), 0);
			int bonusSum = getPreferences().getInt(getLevelSumPref(levelOrder), 0);
			boolean finished = getPreferences().getBoolean(getLevelFinishedPref(levelOrder), false);

			levelInfo = new LevelInfo(bonusCount, bonusSum, finished);
			levelBonuses.put(levelOrder, levelInfo);
		}

		return levelInfo;
	}

	/**
	 * Save level with bonuses it gathered. Info is updated only if more bonuses were gathered than before,
	 * or if none were stored yet.
	 * @param levelOrder Level order.
	 * @param bonusCount Count of bonuses gained.
	 * @param bonusSum Sum of bonuses gained.
	 */
	public void saveLevel(int levelOrder, int bonusCount, int bonusSum) {
		LevelInfo levelInfo = getLevelBonuses(levelOrder);

		// The save happens when more bonuses were gathered or none were stored. For example,
		// stored 2 and new 1 leaves everything unchanged, while stored 0 and new 0 still marks the
		// level finished.
		if (levelInfo.bonusCount < bonusCount || levelInfo.bonusCount == 0) {
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putInt(getLevelCountPref(levelOrder), bonusCount);
			editor.putInt(getLevelSumPref(levelOrder), bonusSum);
			editor.putBoolean(getLevelFinishedPref(levelOrder), true);
			editor.apply();

			// The cached instance is updated so getLevelBonuses reflects the save without
			// rereading the preferences.
			levelInfo.bonusCount = bonusCount;
			levelInfo.bonusSum = bonusSum;
			levelInfo.finished = true;
		}
	}

}
