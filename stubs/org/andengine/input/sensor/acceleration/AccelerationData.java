/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
    private final float mX;
    private final float mY;
    private final float mZ;

    public AccelerationData(float pX, float pY, float pZ) {
        mX = pX;
        mY = pY;
        mZ = pZ;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }
}
