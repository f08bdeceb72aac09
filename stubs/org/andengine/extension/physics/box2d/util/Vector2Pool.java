/* Stand-in for AndEngine's Box2D extension (not served by any registry): written from this app's calls, the physics itself is libGDX's gdx-box2d. */
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;

/** Reuses recycled vectors. */
public class Vector2Pool {
    private static final ArrayDeque<Vector2> POOL = new ArrayDeque<>();

    public static synchronized Vector2 obtain(float pX, float pY) {
        Vector2 vector = POOL.poll();
        return vector == null ? new Vector2(pX, pY) : vector.set(pX, pY);
    }

    public static Vector2 obtain(Vector2 pCopyFrom) {
        return obtain(pCopyFrom.x, pCopyFrom.y);
    }

    public static synchronized void recycle(Vector2 pVector2) {
        POOL.push(pVector2);
    }
}
