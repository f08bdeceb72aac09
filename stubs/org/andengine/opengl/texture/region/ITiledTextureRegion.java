/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    float getWidth(int pTileIndex);

    float getHeight(int pTileIndex);

    int getTileCount();
}
