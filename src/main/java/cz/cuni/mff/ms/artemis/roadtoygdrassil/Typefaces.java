package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Cache of typefaces loaded from assets, so each font file is read only once.
 */
public class Typefaces {

	/**
	 * Loaded typefaces by their asset path.
	 */
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	/**
	 * Gets typeface from assets, loading it on the first request.
	 *
	 * @param context Context to read assets from.
	 * @param assetPath Path of font file in assets.
	 * @return Typeface for the file.
	 */
	public static synchronized Typeface get(Context context, String assetPath) {
		Typeface typeface = cache.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			cache.put(assetPath, typeface);
		}
		return typeface;
	}
}
