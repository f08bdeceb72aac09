/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of the scene tree: position (top-left), size, rotation, scale, colour, z-index, children
 * and update handlers. Nothing is drawn.
 */
public class Entity {
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    protected float mRotation;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mRed = 1;
    protected float mGreen = 1;
    protected float mBlue = 1;
    protected float mAlpha = 1;
    protected int mZIndex;
    protected boolean mIgnoreUpdate;
    private Entity mParent;
    private final List<Entity> mChildren = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        this(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public float getRed() {
        return mRed;
    }

    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    public boolean isIgnoreUpdate() {
        return mIgnoreUpdate;
    }

    public void setIgnoreUpdate(boolean pIgnoreUpdate) {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    public Entity getParent() {
        return mParent;
    }

    public List<Entity> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    public void attachChild(Entity pEntity) {
        if (pEntity.mParent != null) {
            throw new IllegalStateException("The entity already has a parent");
        }
        mChildren.add(pEntity);
        pEntity.mParent = this;
    }

    public boolean detachChild(Entity pEntity) {
        if (pEntity.mParent != this) {
            return false;
        }
        mChildren.remove(pEntity);
        pEntity.mParent = null;
        return true;
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /** Orders the children by z-index; children with the same z-index keep their order. */
    public void sortChildren() {
        Collections.sort(mChildren, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    /** The entity's own handlers run first, then its children's updates, unless updates are ignored. */
    public void onUpdate(float pSecondsElapsed) {
        if (mIgnoreUpdate) {
            return;
        }
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        for (Entity child : new ArrayList<>(mChildren)) {
            if (child.mParent == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }

    /** Position in the scene: the parents' positions added to this one. */
    public float getSceneX() {
        return mParent == null ? mX : mParent.getSceneX() + mX;
    }

    public float getSceneY() {
        return mParent == null ? mY : mParent.getSceneY() + mY;
    }

    /** Whether the scene point lies on this entity's unrotated box. */
    public boolean contains(float pX, float pY) {
        float localX = pX - getSceneX();
        float localY = pY - getSceneY();
        return localX >= 0 && localY >= 0 && localX < getWidth() && localY < getHeight();
    }

    /** A registered touch area is asked with coordinates local to it; false lets others have the touch. */
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
