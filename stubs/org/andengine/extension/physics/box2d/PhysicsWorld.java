/* Stand-in for AndEngine's Box2D extension (not served by any registry): written from this app's calls, the physics itself is libGDX's gdx-box2d. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

/** A Box2D world stepped by the elapsed time; after each step the connected entities follow their bodies. */
public class PhysicsWorld {
    private static final int VELOCITY_ITERATIONS = 8;
    private static final int POSITION_ITERATIONS = 8;

    private final World mWorld;
    private final List<PhysicsConnector> mPhysicsConnectors = new ArrayList<>();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        mWorld = new World(pGravity, pAllowSleep);
    }

    public void onUpdate(float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        for (PhysicsConnector connector : mPhysicsConnectors) {
            connector.onUpdate();
        }
    }

    public void reset() {
        mWorld.clearForces();
    }

    public void registerPhysicsConnector(PhysicsConnector pPhysicsConnector) {
        mPhysicsConnectors.add(pPhysicsConnector);
    }

    public Body createBody(BodyDef pBodyDef) {
        return mWorld.createBody(pBodyDef);
    }

    public void setContactListener(ContactListener pListener) {
        mWorld.setContactListener(pListener);
    }

    public Vector2 getGravity() {
        return mWorld.getGravity();
    }

    public void setGravity(Vector2 pGravity) {
        mWorld.setGravity(pGravity);
    }

    public Array<Contact> getContactList() {
        return mWorld.getContactList();
    }
}
