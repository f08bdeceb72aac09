/*
 * Builds static ground polygons from a level XML element. createPolygon gathers the outline points
 * and an optional tessellation child, shifts the outline by the texture translation, and picks a
 * solid or collapsing variant by the type attribute. setTessellation then attaches a Box2D static
 * body, traced either from the drawn outline or from the tessellation's convex pieces, and stores
 * the entity as the body's user data so contacts can reach playerTouch. The collapsing variant
 * fades out over a fixed time after its first player touch and then asks the entity handler to
 * remove it; destroySelf frees its scene node and body.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;
import java.util.List;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityHandler;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityUserData;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.ObjectType;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PolygonGround extends TexturedPolygon implements EntityUserData{
	protected static final String ATTRIBUTE_TYPE = "type";
	protected static final String ATTRIBUTE_TYPE_COLLAPSED = "Collapsed";
	protected static final String ATTRIBUTE_TYPE_SOLID = "Solid";


	protected static final String GROUND_POINT_ATTRIBUTE_X = "x";
	protected static final String GROUND_POINT_ATTRIBUTE_Y = "y";

	protected static final String TAG_GROUND_POINT = "point";
	protected static final String ATTRIBUTE_TEXTURE_TRANSLATION_X = "texture_translation_x";
	protected static final String ATTRIBUTE_TEXTURE_TRANSLATION_Y = "texture_translation_y";
	protected static final String ATTRIBUTE_TEXTURE = "texture";
	protected static final String TAG_TESSELLATION = "tessellation";
	protected static final String TAG = "polygon";

	public static PolygonGround createPolygon(Element element, EntityCreator entityCreator){
		NodeList nodesPoints = element.getChildNodes();
		List<Element> points = new ArrayList<>();
		// Every element child except a tessellation element counts as an outline point, whatever
		// its tag; text and other non-element children fail the cast and are skipped.
		for(int i = 0;i < nodesPoints.getLength();i++){
			try{
				Element n = (Element)nodesPoints.item(i);
				if(n.getNodeName().equals(TAG_TESSELLATION)){
					continue;
				}
				points.add(n);
			}
			catch(ClassCastException e){
			}
		}
		Element tessellation = null;
		// A second pass finds the tessellation child; if there are several, the last one wins.
		for(int i = 0;i < nodesPoints.getLength();i++){
			try{
				Element n = (Element)nodesPoints.item(i);
				if(n.getNodeName().equals(TAG_TESSELLATION)){
					tessellation = n;
				}
			}
			catch(ClassCastException e){
			}
		}

		float[] vertexX = new float[points.size()];
		float[] vertexY = new float[points.size()];
		Vector2[] vertices = new Vector2[points.size()];
		float x = Float.parseFloat(element.getAttribute(GROUND_POINT_ATTRIBUTE_X));
		float y = Float.parseFloat(element.getAttribute(GROUND_POINT_ATTRIBUTE_Y));
		float pX = x;
		float pY = y;

		// The polygon is drawn at element position plus texture translation, and each point is
		// stored relative to that origin and then shifted back by the element position. Example: x
		// 100 and translation 10 give pX 110, so a point at x 120 yields vertexX 120 - 110 + 100 =
		// 110, the point minus the translation.
		pX += Float.parseFloat(element.getAttribute(ATTRIBUTE_TEXTURE_TRANSLATION_X));
		pY += Float.parseFloat(element.getAttribute(ATTRIBUTE_TEXTURE_TRANSLATION_Y));

		for(int i = 0;i < points.size();i++){
			Element elPoint = points.get(i);
			vertexX[i] = Float.parseFloat(elPoint.getAttribute(GROUND_POINT_ATTRIBUTE_X))
					- pX
					+ x;
			vertexY[i] = Float.parseFloat(elPoint.getAttribute(GROUND_POINT_ATTRIBUTE_Y))
					- pY
					+ y;
			// vertices holds the same shifted points, which the outline body uses when there is no
			// tessellation.
			vertices[i] = new Vector2(vertexX[i],vertexY[i]);

		}


		PolygonGround p;
		ITextureRegion region = entityCreator.getTexture(element.getAttribute(ATTRIBUTE_TEXTURE));
		// Any type other than exactly Solid, including an empty attribute, yields the collapsing
		// variant.
		if(element.getAttribute(ATTRIBUTE_TYPE).equals(ATTRIBUTE_TYPE_SOLID)){
			p = new PolygonGround(pX,pY,vertexX,vertexY,region,entityCreator.getVertexBufferObjectManager());
		}
		else{
			p = new PolygonGroundCollapsed(pX,pY,vertexX,vertexY,region,entityCreator.getVertexBufferObjectManager(),entityCreator.getEntityHandler());
		}
		// The body is attached only after construction because it needs the finished entity and
		// the subclass's isSensor answer.
		p.setTessellation(tessellation, entityCreator, x, y, vertices);
        return p;
	}

	protected void setTessellation(Element tessellation,EntityCreator entityCreator,float x,float y,Vector2[] vertices){
		// Without tessellation the body follows the drawn outline. isSensor is not applied here, so
		// collapsing ground stays solid.
		if(tessellation == null){
            final Body body = PhysicsFactory.createPolygonBody(entityCreator.getPhysicsWorld(), this, vertices, BodyType.StaticBody, entityCreator.getWallFixtureDef());
            body.setUserData(this);
        setScale(1f);
		}
		else{
			// Each polygon child becomes one convex piece of a single body. Its points are offset
			// by the element position only, and the body is created at the world origin, so the
			// points end up in world coordinates.
			NodeList list = tessellation.getElementsByTagName(TAG);

			Vector2[][] physicsVerticesArr = new Vector2[list.getLength()][];

			for(int i = 0;i < list.getLength();i++){
				NodeList physicsPoints = ((Element)list.item(i)).getElementsByTagName(TAG_GROUND_POINT);
				Vector2[] physicsVertices = new Vector2[physicsPoints.getLength()];

				// points are taken in reverse order
				for(int j = physicsPoints.getLength() - 1,n = 0;j >= 0;j--,n++ ){
					Element elPoint = (Element)physicsPoints.item(j);
					float pVX = Float.parseFloat(elPoint.getAttribute(GROUND_POINT_ATTRIBUTE_X))
							+ x;
					float pVY = Float.parseFloat(elPoint.getAttribute(GROUND_POINT_ATTRIBUTE_Y))
							+ y;
					physicsVertices[n] = new Vector2(pVX,pVY);
				}
				physicsVerticesArr[i] = physicsVertices;
			}

			FixtureDef fixtureDef = entityCreator.getWallFixtureDef();
			// Only this branch applies isSensor, which lets collapsing ground stop blocking bodies
			// while its contacts are still reported.
			fixtureDef.isSensor = isSensor();
			Body body = PhysicsFactory.createPolygonBody(entityCreator.getPhysicsWorld(),0,0,physicsVerticesArr, BodyType.StaticBody, fixtureDef);
			body.setUserData(this);
			// The def comes from the creator, so the flag is set back to false to keep it from
			// carrying into later uses of the same object.
			fixtureDef.isSensor = false;

		}
	}
	/**
	 * Overridden to return true by the collapsing variant.
	 */
	protected boolean isSensor() {
		return false;
	}

	public PolygonGround(float pX, float pY, float[] pVertexX,
			float[] pVertexY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexX, pVertexY, pTextureRegion,
				pVertexBufferObjectManager);
	}

	@Override
	public ObjectType getType() {
		return ObjectType.Wall;
	}

	public static class PolygonGroundCollapsed extends PolygonGround{

		/**
		 * Fade duration in milliseconds before removal is requested.
		 */
		private static final long TIME_TO_DESTROY = 400;
		/**
		 * Set on the first touch, so only one fade handler is ever registered.
		 */
		private boolean touched = false;
        /**
         * Set once the fade has run out; destroySelf detaches the node only when this is true.
         */
        private boolean destroy = false;
		private EntityHandler handler;
		public PolygonGroundCollapsed(float pX, float pY, float[] pVertexX,
				float[] pVertexY, ITextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager,
				EntityHandler handler) {
			super(pX, pY, pVertexX, pVertexY, pTextureRegion,
					pVertexBufferObjectManager);
			setZIndex(50);
			this.handler = handler;
		}

        @Override
        protected boolean isSensor() {
            return true;
        }


		@Override
		public ObjectType getType() {
			return ObjectType.WallCollapsed;
		}


		/**
		 * Body passed to the latest playerTouch call; destroySelf destroys it once and then clears
		 * it.
		 */
		Body body;

		@Override
		public boolean playerTouch(final Player player, Body body) {
			this.body = body;
			if(!touched){
				final long startTime = System.currentTimeMillis();
				touched = true;
				registerUpdateHandler(new IUpdateHandler() {

					@Override
					public void reset() {

					}

					@Override
					public void onUpdate(float pSecondsElapsed) {

						long time = System.currentTimeMillis() - startTime;
						// The handler stays registered, so removeEntity is requested again on
						// every later frame until the update handlers are cleared.
						if(time > TIME_TO_DESTROY){
                            destroy = true;
							handler.removeEntity(PolygonGroundCollapsed.this);
						}
						else{
							// Alpha falls linearly from 1 to 0: at 100 ms it is 1 - 100/400 =
							// 0.75.
							float p = 1 - time / (float) TIME_TO_DESTROY;
							setAlpha(p);


						}
					}
				});

			}
			return true;
		}

		@Override
		public void destroySelf() {
            // If the fade has not finished, only the body is destroyed and the node stays
            // attached. The null check keeps a second call from destroying the body again.
            if(destroy){
                setIgnoreUpdate(true);
                clearUpdateHandlers();
                detachSelf();
            }
			if(body != null){
				body.getWorld().destroyBody(body);
				body = null;
			}
		}


	}


	@Override
	public boolean playerTouch(Player player, Body body) {
		return false;
	}

	@Override
	public void destroySelf() {
		// Solid ground only detaches its node; this method does not touch its body.
		setIgnoreUpdate(true);
		clearUpdateHandlers();
		detachSelf();
	}
}
