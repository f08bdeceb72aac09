/*
 * Builds a rotated enemy sprite from a level element. In its constructor it also creates one
 * static physics body per ActiveField registered for the enemy's type, placed at the sprite's
 * position and angle.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityHandler;

public class Enemy extends Sprite {
	protected static final String TAG = "Enemy";
    protected static final String ATTRIBUTE_ANGLE = "angle";
    protected static final String ATTRIBUTE_X = "x";
    protected static final String ATTRIBUTE_Y = "y";
    protected static final String ATTRIBUTE_TYPE = "type";
    
	/**
	 * A missing or empty angle attribute means 0 degrees. The type attribute selects both the
	 * texture and the active fields.
	 */
	public static Enemy createEnemy(Element enemyG, EntityCreator eCreator){
		
		String angle = enemyG.getAttribute(ATTRIBUTE_ANGLE);
		float enemyA;
		if (angle == null || angle.isEmpty()){
			enemyA = 0;
		}else{
			enemyA = Float.parseFloat(angle);
		}
		
		Enemy enemy = new Enemy(
				Float.parseFloat(enemyG.getAttribute(ATTRIBUTE_X)),
				Float.parseFloat(enemyG.getAttribute(ATTRIBUTE_Y)),
				enemyA,
				eCreator.getTexture(enemyG.getAttribute(ATTRIBUTE_TYPE)),
				eCreator.getVertexBufferObjectManager(),
                eCreator.getActiveFields(enemyG.getAttribute(ATTRIBUTE_TYPE)),
                eCreator);
		
		enemy.setRotation(enemyA);
		
		return enemy;
	}

    ActiveField[] _activeFields;
    private EntityHandler handler;

	/**
	 * The sprite itself gets no body. A null activeFields array creates none at all, and each
	 * field gets its own translation vector.
	 */
	private Enemy(float pX, float pY, float pA, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, ActiveField[] activeFields,EntityCreator entityCreator) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        _activeFields = activeFields;
        setRotation(pA);
        handler = entityCreator.getEntityHandler();

        if (_activeFields != null){
            for (ActiveField af : _activeFields) {
                af.createEntity(entityCreator, new Vector2(pX, pY), pA);
            }
        }
        
	}
}
