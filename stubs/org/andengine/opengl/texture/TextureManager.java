/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.opengl.texture;

/** Nothing is drawn, so loaded atlases are not uploaded anywhere. */
public class TextureManager {
}
