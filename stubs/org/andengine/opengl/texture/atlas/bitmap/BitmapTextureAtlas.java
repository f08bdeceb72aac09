/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
    private final int mWidth;
    private final int mHeight;
    private final TextureOptions mTextureOptions;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureOptions = pTextureOptions;
    }

    /** An image placed at x, y must fit inside the atlas. */
    void checkBounds(int pX, int pY, int pWidth, int pHeight) {
        if (pX < 0 || pY < 0 || pX + pWidth > mWidth || pY + pHeight > mHeight) {
            throw new IllegalArgumentException("Image of " + pWidth + "x" + pHeight + " does not fit the " + mWidth + "x" + mHeight + " atlas");
        }
    }

    /** Nothing to upload: this engine draws nothing. */
    public void load() {
    }
}
