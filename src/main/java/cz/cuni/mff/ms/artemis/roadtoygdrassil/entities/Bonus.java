/*
 * Collectible sprite placed from a level element, with a static circular sensor body that reports
 * the player's touch without blocking it. The first playerTouch starts an update handler that runs
 * for TIME_TO_DESTROY milliseconds. During that time it shrinks and fades the sprite while pulling
 * it toward the moving player, then hands it to the EntityHandler through addBonus and
 * removeEntity. destroySelf detaches the sprite only after that animation has set destroy, and it
 * destroys the body whenever one was recorded.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import android.graphics.PointF;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityHandler;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityUserData;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.ObjectType;

public class Bonus extends Sprite implements EntityUserData {

    protected static final String TAG = "BonusElement";
    protected static final String ATTRIBUTE_ANGLE = "angle";
    protected static final String ATTRIBUTE_X = "x";
    protected static final String ATTRIBUTE_Y = "y";
    protected static final String ATTRIBUTE_TYPE = "type";
    /**
     * Length of the collection animation in milliseconds.
     */
    private static final long TIME_TO_DESTROY = 400l;
    private Player player;
    private EntityHandler handler;
    private boolean destroy = false;
    private PointF relativeDestroyPoint;
    /**
     * Set by playerTouch; destroySelf destroys the body and clears this field.
     */
    private Body body;
    /**
     * Keeps repeated contacts from starting a second animation.
     */
    private boolean touched = false;

    /**
     * The body is centred half a texture away from (x, y), where the sprite is placed, and its
     * radius is half the larger side: a 32 by 48 texture gives radius 24. The body's user data is
     * the bonus itself. The angle attribute, when present, rotates only the sprite.
     */
    public static Bonus createBonus(Element bonusG, EntityCreator eCreator) {

        ITextureRegion tReg = eCreator.getTexture(bonusG.getAttribute(ATTRIBUTE_TYPE));

        float xCenter = Float.parseFloat(bonusG.getAttribute(ATTRIBUTE_X));
        float yCenter = Float.parseFloat(bonusG.getAttribute(ATTRIBUTE_Y));
        float width = tReg.getWidth();
        float height = tReg.getHeight();

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;

        Bonus bonus = new Bonus(xCenter, yCenter, tReg, eCreator.getVertexBufferObjectManager(), eCreator.getEntityHandler());
        Body body =PhysicsFactory.createCircleBody(eCreator.getPhysicsWorld(), xCenter + width / 2, yCenter + height / 2,  Math.max(width, height) / 2, BodyDef.BodyType.StaticBody, fixtureDef);

        body.setUserData(bonus);

        String angle = bonusG.getAttribute(ATTRIBUTE_ANGLE);
        if (angle != null && !angle.isEmpty()) {
            bonus.setRotation(Float.parseFloat(angle));
        }

        eCreator.bonusAdded(bonus);

        return bonus;
    }

    private Bonus(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, EntityHandler handler) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.handler = handler;
    }

    @Override
    public ObjectType getType() {
        return null;
    }

    @Override
    public boolean playerTouch(final Player player, Body body) {
        this.body = body;
        if(!touched) {
            final long startTime = System.currentTimeMillis();

            // Offset from the player's centre to the bonus centre at the moment of touch; the
            // animation scales it down toward zero.
            final float addX = (this.getX() + this.getWidth()/2) - player.getX() - player.getWidth()/2;
            final float addY = (this.getY() + this.getHeight()/2) - player.getY() - player.getHeight()/2;
            final float centerX = player.getWidth() / 2;
            final float centerY = player.getHeight() / 2;

            touched = true;
            this.registerUpdateHandler(new IUpdateHandler() {

                @Override
                public void reset() {

                }

                @Override
                public void onUpdate(float pSecondsElapsed) {
                    long now = System.currentTimeMillis();
                    long diff = now - startTime;
                    if(diff > TIME_TO_DESTROY) {
                        // destroySelf detaches the sprite only when this flag is set.
                        destroy = true;
                        handler.addBonus(Bonus.this);
                        handler.removeEntity(Bonus.this);
                    }else {
                        // Example: 100 ms after touch, scale is 1 - 100/400 = 0.75. The bonus then
                        // sits at the player's current centre plus 0.75 of the original offset, at
                        // 75% size and alpha.
                        float scale = 1 - (float)diff/TIME_TO_DESTROY;
                        setScale(scale);
                        setAlpha(scale);
                        float newX = player.getX() + centerX + addX * scale - Bonus.this.getWidth()/2;
                        float newY = player.getY() + centerY + addY * scale - Bonus.this.getHeight()/2;
                        setPosition(newX, newY);
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void destroySelf() {
        if (destroy) {
            setIgnoreUpdate(true);
            clearUpdateHandlers();
            detachSelf();
        }
        if(body != null) {
            body.getWorld().destroyBody(body);
            body = null;
        }
    }
}
