/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of an entity tree. A touch goes to the registered touch areas, the last registered
 * asked first, then to the scene touch listener.
 */
public class Scene extends Entity {
    private final List<Entity> mTouchAreas = new ArrayList<>();
    private Background mBackground;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private Entity mBoundTouchArea;

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /** When enabled, the area that took a touch's DOWN gets its MOVE and UP wherever they are. */
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void registerTouchArea(Entity pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(Entity pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    /** The touch is in this scene's coordinates. Returns whether anything handled it. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        int action = pSceneTouchEvent.getAction();
        if (mBoundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
            Entity area = mBoundTouchArea;
            if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
                mBoundTouchArea = null;
            }
            return area.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - area.getSceneX(), pSceneTouchEvent.getY() - area.getSceneY());
        }
        for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
            Entity area = mTouchAreas.get(i);
            if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && area.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - area.getSceneX(), pSceneTouchEvent.getY() - area.getSceneY())) {
                if (mTouchAreaBindingOnActionDownEnabled && action == TouchEvent.ACTION_DOWN) {
                    mBoundTouchArea = area;
                }
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
