/* Stand-in for AndEngine's Box2D extension (not served by any registry): written from this app's calls, the physics itself is libGDX's gdx-box2d. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.Entity;

/** Keeps an entity's centre and rotation on its body. */
public class PhysicsConnector {
    private final Entity mEntity;
    private final Body mBody;
    private final boolean mUpdatePosition;
    private final boolean mUpdateRotation;

    public PhysicsConnector(Entity pEntity, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        mEntity = pEntity;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mUpdateRotation = pUpdateRotation;
    }

    void onUpdate() {
        if (mUpdatePosition) {
            Vector2 position = mBody.getPosition();
            mEntity.setPosition(position.x * PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT - mEntity.getWidth() / 2,
                    position.y * PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT - mEntity.getHeight() / 2);
        }
        if (mUpdateRotation) {
            mEntity.setRotation(mBody.getAngle() * MathUtils.radiansToDegrees);
        }
    }
}
