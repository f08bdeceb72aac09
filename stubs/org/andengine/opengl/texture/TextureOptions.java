/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions(false, false);
    public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(true, false);
    public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

    public final boolean mRepeating;
    public final boolean mPreMultiplyAlpha;

    public TextureOptions(boolean pRepeating, boolean pPreMultiplyAlpha) {
        mRepeating = pRepeating;
        mPreMultiplyAlpha = pPreMultiplyAlpha;
    }
}
