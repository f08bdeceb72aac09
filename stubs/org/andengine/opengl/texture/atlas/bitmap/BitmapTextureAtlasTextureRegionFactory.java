/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

/** Makes regions the size of the real images, read from assets or drawable resources. */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
        return createTiledFromAsset(pAtlas, pContext, pAssetPath, pX, pY, 1, 1);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY, int pTileColumns, int pTileRows) {
        // Only the bounds are decoded and no image source is added to the atlas, unlike AndEngine,
        // which attaches one whose pixels load with the atlas.
        BitmapFactory.Options options = boundsOptions();
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing asset throws here, whereas AndEngine logs the failure and carries on.
            throw new IllegalArgumentException("Can't read asset " + sAssetBasePath + pAssetPath, e);
        }
        return place(pAtlas, options, pX, pY, pTileColumns, pTileRows);
    }

    public static TextureRegion createFromResource(BitmapTextureAtlas pAtlas, Context pContext, int pDrawableResourceID, int pX, int pY) {
        return createTiledFromResource(pAtlas, pContext, pDrawableResourceID, pX, pY, 1, 1);
    }

    public static TiledTextureRegion createTiledFromResource(BitmapTextureAtlas pAtlas, Context pContext, int pDrawableResourceID, int pX, int pY, int pTileColumns, int pTileRows) {
        BitmapFactory.Options options = boundsOptions();
        BitmapFactory.decodeResource(pContext.getResources(), pDrawableResourceID, options);
        return place(pAtlas, options, pX, pY, pTileColumns, pTileRows);
    }

    private static BitmapFactory.Options boundsOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        return options;
    }

    private static TiledTextureRegion place(BitmapTextureAtlas pAtlas, BitmapFactory.Options pOptions, int pX, int pY, int pTileColumns, int pTileRows) {
        pAtlas.checkBounds(pX, pY, pOptions.outWidth, pOptions.outHeight);
        return new TiledTextureRegion(pAtlas, pX, pY, pOptions.outWidth, pOptions.outHeight, pTileColumns, pTileRows);
    }
}
