/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;

/** The part of the scene shown: a rectangle that can follow an entity and be rotated. */
public class Camera {
    private float mXMin;
    private float mYMin;
    private final float mWidth;
    private final float mHeight;
    private float mRotation;
    private HUD mHUD;
    private Entity mChaseEntity;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mYMin = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mXMin + mWidth / 2;
    }

    public void setCenter(float pCenterX, float pCenterY) {
        mXMin = pCenterX - mWidth / 2;
        mYMin = pCenterY - mHeight / 2;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public HUD getHUD() {
        return mHUD;
    }

    public void setHUD(HUD pHUD) {
        mHUD = pHUD;
    }

    public void setChaseEntity(Entity pChaseEntity) {
        mChaseEntity = pChaseEntity;
    }

    /** Centres on the chased entity, then updates the HUD. */
    public void onUpdate(float pSecondsElapsed) {
        if (mChaseEntity != null) {
            setCenter(mChaseEntity.getSceneX() + mChaseEntity.getWidth() / 2,
                    mChaseEntity.getSceneY() + mChaseEntity.getHeight() / 2);
        }
        if (mHUD != null) {
            mHUD.onUpdate(pSecondsElapsed);
        }
    }
}
