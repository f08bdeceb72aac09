/*
 * Declares the contracts between level entities and the game scene, and dispatches each level
 * element to its entity factory by tag name.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.Entity;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;

public abstract class EntityExt {
	public enum ObjectType {Wall, WallCollapsed};
	
	/**
	 * Stored as Box2D body user data. Player.jump accepts a contact only from an object whose
	 * getType is Wall, and Bonus answers playerTouch by starting its collection animation.
	 */
	public interface EntityUserData {
		public ObjectType getType();
        public void destroySelf();

        public boolean playerTouch(Player player, Body body);
	}
	
	public interface EntityHandler {

		void removeEntity(EntityUserData entity);

        void gameFinishedSuccessfully();

        void addBonus(Bonus bonus);

        void prepareEndOfGame();

        void removeBonus();
    }


	/**
	 * Supplies the factories with textures, the physics world, the handler and per-type data.
	 * Factories also report new players and bonuses back through it.
	 */
	public interface EntityCreator {
        public ITextureRegion getTexture(String type);

        public VertexBufferObjectManager getVertexBufferObjectManager();

        public PhysicsWorld getPhysicsWorld();

        EntityHandler getEntityHandler();

        FixtureDef getWallFixtureDef();

        Context getContext();

        TextureManager getTextureManager();

        void setPlayer(Player player);

        void attachChild(Entity child);

        public EntityUserData getEntityUserData(String type);

        public ActiveField[] getActiveFields(String type);

        void bonusAdded(Bonus bonus);
    }
	
	/**
	 * An unmatched type returns null, so callers must handle that case. A null type makes the
	 * string switch throw NullPointerException.
	 */
	public static Entity create(String type, Element eElem, EntityCreator eCreator){
		Entity e = null;
		switch (type){
			case Player.TAG:
				e = Player.createPlayer(eElem, eCreator);
				break;
			case "polygon":
				e = PolygonGround.createPolygon(eElem, eCreator);
				break;
			case "endPoint":
				e = Portal.createPortal(eElem, eCreator);
				break;
			case Bonus.TAG:
				e = Bonus.createBonus(eElem, eCreator);
				break;
            case Enemy.TAG:
                e = Enemy.createEnemy(eElem, eCreator);
                break;
            case "Trampoline":
                e = Trampoline.createTrampoline(eElem, eCreator);
                break;
		}
		
		return e;
	}
}
