/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** An atlas rectangle split into equal tiles, columns x rows, numbered row by row. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {
    private final int mTileColumns;
    private final int mTileRows;

    public TiledTextureRegion(BitmapTextureAtlas pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, int pTileColumns, int pTileRows) {
        super(pTexture, pTextureX, pTextureY, pWidth, pHeight);
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    /** Every tile has the same size, so this is the size of any one of them. */
    @Override
    public float getWidth() {
        return getWidth(0);
    }

    @Override
    public float getHeight() {
        return getHeight(0);
    }

    @Override
    public float getWidth(int pTileIndex) {
        return (int) (mWidth / mTileColumns);
    }

    @Override
    public float getHeight(int pTileIndex) {
        return (int) (mHeight / mTileRows);
    }

    @Override
    public int getTileCount() {
        return mTileColumns * mTileRows;
    }
}
