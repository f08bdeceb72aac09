/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.util.color;

public class Color {
    public static final int BLACK_ARGB_PACKED_INT = 0xFF000000;
    public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;
}
