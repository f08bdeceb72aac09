/*
 * Places a rotated trampoline sprite from an XML element and lets the active fields registered for
 * its type build their own entities. createTrampoline reads x, y, an optional angle and the type,
 * which selects both the texture and the active fields. The constructor hands each field the
 * sprite's position and rotation. The sprite itself gets no physics body and does not implement
 * EntityUserData.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import com.badlogic.gdx.math.Vector2;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;

public class Trampoline extends Sprite {

	protected static final String ATTRIBUTE_ANGLE = "angle";
	protected static final String ATTRIBUTE_Y = "y";
	protected static final String ATTRIBUTE_X = "x";
	protected static final String ATTRIBUTE_TYPE = "type";
	protected static final String TAG = "Trampoline";
    /**
     * Active fields for this trampoline's type; when null, no extra entities are created.
     */
    ActiveField[] _activeFields;

    private Trampoline(float x, float y, float rotation,ITextureRegion textureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,ActiveField[] activeFields, EntityCreator ec) {
		super(x, y, textureRegion, pVertexBufferObjectManager);
        this._activeFields = activeFields;
        this.setRotation(rotation);

        if(_activeFields != null){
            for(ActiveField af : _activeFields){
                af.createEntity(ec, new Vector2(x,y), rotation);
            }
        }
	}


	public static Trampoline createTrampoline(Element element, EntityCreator entityCreator) {
		String angle = element.getAttribute(ATTRIBUTE_ANGLE);
        float rotation = 0;
		// A missing or empty angle leaves the rotation at 0.
		if(angle != null && ! angle.isEmpty()){
            rotation = Float.parseFloat(angle);
        }
        Trampoline sprite = new Trampoline(Float.parseFloat(element.getAttribute(ATTRIBUTE_X)),
				Float.parseFloat(element.getAttribute(ATTRIBUTE_Y)),
                rotation,
				entityCreator.getTexture(element.getAttribute(ATTRIBUTE_TYPE)),
				entityCreator.getVertexBufferObjectManager(),
                entityCreator.getActiveFields(element.getAttribute(ATTRIBUTE_TYPE)),
                entityCreator
                );

		return sprite;
	}

}
