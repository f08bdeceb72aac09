/*
 * End-of-level portal. createPortal reads the position from an XML element, builds a sprite with
 * the endPoint texture, and adds a static sensor box whose user data points back to the portal. On
 * the first player touch it calls prepareEndOfGame. Over the next second it pulls the player
 * toward its centre while shrinking and fading it, and afterwards it reports success to the entity
 * handler.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityHandler;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityUserData;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.ObjectType;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;

public class Portal extends Sprite implements EntityUserData {

    public static final String TAG = "endPoint";

    protected static final String ATTRIBUTE_Y = "y";
    protected static final String ATTRIBUTE_X = "x";
    private static final int TIME_TO_END = 1000;
    private boolean touched = false;
    private EntityHandler handler;

    private Portal(float x, float y, ITextureRegion textureRegion, VertexBufferObjectManager pVertexBufferObjectManager, EntityHandler handler) {
        super(x, y, textureRegion, pVertexBufferObjectManager);
        this.handler = handler;
    }

	public static Portal createPortal(Element element, EntityCreator entityCreator) {
        float x = Float.parseFloat(element.getAttribute(ATTRIBUTE_X));
        float y = Float.parseFloat(element.getAttribute(ATTRIBUTE_Y));
        Portal portal = new Portal(x,y,entityCreator.getTexture(TAG),
                entityCreator.getVertexBufferObjectManager(), entityCreator.getEntityHandler());
		float w = portal.getWidth();
		float h = portal.getHeight();

		// A fresh def is marked as a sensor so the portal detects the player without blocking it.
		// The box is centred on the sprite and sized from half the sprite's width and height.
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = true;
		PhysicsFactory.createBoxBody(entityCreator.getPhysicsWorld(), x + (w / 2), y + (h / 2), w / 2, h / 2, BodyType.StaticBody, fixtureDef)
				.setUserData(portal);

		return portal;
	}



    @Override
    public ObjectType getType() {
        return null;
    }

    @Override
    public boolean playerTouch(final Player player, Body body) {
        if (!touched) {
        	handler.prepareEndOfGame();
            touched = true;
            final long startTime = System.currentTimeMillis();
            // relX and relY hold the offset of the player's centre from the portal's centre at the
            // moment of touch.
            final float relX = -getX()-getWidth()/2 + player.getX()+player.getWidth()/2;
            final float relY = -getY()-getHeight()/2 + player.getY() + player.getHeight()/2;
            final float centerX = getWidth()/2;
            final float centerY = getHeight()/2;
            registerUpdateHandler(new IUpdateHandler() {

                @Override
                public void reset() {

                }

                @Override
                public void onUpdate(float pSecondsElapsed) {

                	  long time = System.currentTimeMillis() - startTime;
                      // The handler stays registered, so gameFinishedSuccessfully is called again
                      // on each frame after the time runs out.
                      if (time > TIME_TO_END) {
                          handler.gameFinishedSuccessfully();
                      } else {
                          // p runs from 1 to 0 over TIME_TO_END ms. The player's centre moves from
                          // its start offset to the portal centre, scale goes from 1 to 0.5 and
                          // alpha from 1 to 0.25. At 500 ms, p is 0.5, scale 0.75 and alpha 0.625.
                          float p = 1 - time / (float) TIME_TO_END;
                          player.setScale(0.5f + p / 2);
                          player.setAlpha(0.25f + 0.75f * p);
                          player.setPosition(relX*p + getX()  +centerX - player.getWidth()/2,
                        		  relY*p + getY() + centerY - player.getHeight()/2);
                      }
                }
            });

        }
        // Returns false for every touch, including the first.
        return false;


    }

    @Override
    public void destroySelf() {

    }
}
