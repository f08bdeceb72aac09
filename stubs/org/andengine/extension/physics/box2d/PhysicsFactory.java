/* Stand-in for AndEngine's Box2D extension (not served by any registry): written from this app's calls, the physics itself is libGDX's gdx-box2d. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.Entity;

/** Fixture definitions and bodies from pixel values, at 32 pixels a metre. */
public class PhysicsFactory {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        return fixtureDef;
    }

    /** A box covering the entity, with its centre at the entity's centre. */
    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, Entity pShape, BodyType pBodyType, FixtureDef pFixtureDef) {
        return createBoxBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() / 2, pShape.getY() + pShape.getHeight() / 2,
                pShape.getWidth(), pShape.getHeight(), pBodyType, pFixtureDef);
    }

    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, float pCenterX, float pCenterY, float pWidth, float pHeight, BodyType pBodyType, FixtureDef pFixtureDef) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(pWidth / 2 / PIXEL_TO_METER_RATIO_DEFAULT, pHeight / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
        Body body = createBody(pPhysicsWorld, pCenterX, pCenterY, pBodyType);
        addFixture(body, shape, pFixtureDef);
        return body;
    }

    /** A circle as wide as the entity, with its centre at the entity's centre. */
    public static Body createCircleBody(PhysicsWorld pPhysicsWorld, Entity pShape, BodyType pBodyType, FixtureDef pFixtureDef) {
        return createCircleBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() / 2, pShape.getY() + pShape.getHeight() / 2,
                pShape.getWidth() / 2, pBodyType, pFixtureDef);
    }

    public static Body createCircleBody(PhysicsWorld pPhysicsWorld, float pCenterX, float pCenterY, float pRadius, BodyType pBodyType, FixtureDef pFixtureDef) {
        CircleShape shape = new CircleShape();
        shape.setRadius(pRadius / PIXEL_TO_METER_RATIO_DEFAULT);
        Body body = createBody(pPhysicsWorld, pCenterX, pCenterY, pBodyType);
        addFixture(body, shape, pFixtureDef);
        return body;
    }

    /** A polygon body at the entity's position; the vertices are relative to it. */
    public static Body createPolygonBody(PhysicsWorld pPhysicsWorld, Entity pShape, Vector2[] pVertices, BodyType pBodyType, FixtureDef pFixtureDef) {
        return createPolygonBody(pPhysicsWorld, pShape.getX(), pShape.getY(), new Vector2[][]{pVertices}, pBodyType, pFixtureDef);
    }

    /** One body at x, y with a fixture for each convex polygon; the vertices are relative to x, y. */
    public static Body createPolygonBody(PhysicsWorld pPhysicsWorld, float pX, float pY, Vector2[][] pPolygons, BodyType pBodyType, FixtureDef pFixtureDef) {
        Body body = createBody(pPhysicsWorld, pX, pY, pBodyType);
        for (Vector2[] polygon : pPolygons) {
            float[] vertices = new float[polygon.length * 2];
            for (int i = 0; i < polygon.length; i++) {
                vertices[2 * i] = polygon[i].x / PIXEL_TO_METER_RATIO_DEFAULT;
                vertices[2 * i + 1] = polygon[i].y / PIXEL_TO_METER_RATIO_DEFAULT;
            }
            PolygonShape shape = new PolygonShape();
            shape.set(vertices);
            addFixture(body, shape, pFixtureDef);
        }
        return body;
    }

    private static Body createBody(PhysicsWorld pPhysicsWorld, float pX, float pY, BodyType pBodyType) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pBodyType;
        bodyDef.position.set(pX / PIXEL_TO_METER_RATIO_DEFAULT, pY / PIXEL_TO_METER_RATIO_DEFAULT);
        return pPhysicsWorld.createBody(bodyDef);
    }

    private static void addFixture(Body pBody, Shape pShape, FixtureDef pFixtureDef) {
        pFixtureDef.shape = pShape;
        pBody.createFixture(pFixtureDef);
        pFixtureDef.shape = null;
        pShape.dispose();
    }
}
