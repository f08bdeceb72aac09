/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A polygon filled with a texture; its vertices are relative to its position. */
public class TexturedPolygon extends Entity {
    protected final float[] mVertexX;
    protected final float[] mVertexY;
    protected final ITextureRegion mTextureRegion;

    public TexturedPolygon(float pX, float pY, float[] pVertexX, float[] pVertexY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mVertexX = pVertexX;
        mVertexY = pVertexY;
        mTextureRegion = pTextureRegion;
    }
}
