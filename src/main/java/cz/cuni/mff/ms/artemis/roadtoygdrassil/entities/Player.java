/*
 * Player sprite moved by a dynamic circular Box2D body, whose motion the PhysicsConnector copies
 * back to the sprite. Jumps are charged: startJump records the press, and jump on release looks
 * for a Wall contact below and applies an upward impulse scaled by hold time. If no such contact
 * is found, the update handler retries for JUMP_LATENCY milliseconds. The same handler darkens the
 * sprite while charging and brightens it afterwards, and onAccelerationChanged turns device tilt
 * into a clamped, smoothed angle.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityCreator;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.EntityUserData;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt.ObjectType;

public class Player extends AnimatedSprite {
	public static final String TAG = "player";
	protected static final String ATTRIBUTE_X = "x";
    protected static final String ATTRIBUTE_Y = "y";
    
	/**
	 * Milliseconds after release during which a failed jump is retried each frame.
	 */
	protected static final int JUMP_LATENCY = 300;
	/**
	 * The impulse is mass times (4 + 16 times the charge fraction). A 1000 ms hold gives a
	 * fraction of 0.5 and an impulse of mass times 12, applied as negative y.
	 */
	protected static final float JUMP_MIN_IMPULSE = 4;
	protected static final float JUMP_MAX_IMPULSE = 16;
	/**
	 * Hold time in milliseconds beyond which the charge no longer grows.
	 */
	protected static final int JUMP_MAX_POWER_TIME = 2000;
	/**
	 * Tilt clamp of 0.4375 PI radians, which is 78.75 degrees.
	 */
	protected static final double MAX_ANGLE = Math.PI * 0.4375d;

	
	/**
	 * Reference direction (0, -1) that jump compares contact normals with.
	 */
	private Vector2 normalDown = Vector2Pool.obtain(0.0f, -1.0f);
	private boolean jumpWaiting = false;
	private long jumpStart;
	private long jumpDownStart;
	private Vector2 wallJump;
	private boolean mouseDown = false;
	private float brightness = 1;
	private Vector2 impulseJump;
	private float angle = 0;
	private long lastTime = 0;
	private Body body;
	private PhysicsWorld world;
	/**
	 * True from startJump until a jump is applied or the retry window ends; while it is false,
	 * jump returns false at once.
	 */
	private boolean holding = false;
	
	private Player(ITiledTextureRegion textureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, textureRegion, pVertexBufferObjectManager);
		setScale(1);
		
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The retry window is measured from jumpStart, which soft calls don't move, so it
				// ends JUMP_LATENCY milliseconds after the release.
				if(jumpWaiting) {
					if(jumpStart+JUMP_LATENCY > System.currentTimeMillis()) {
						jumpWaiting = !jump(true);
					}else {
                        holding = false;
						jumpWaiting = false;
					}
				}
				
				if(isAnimationRunning()) {
					stopAnimation(0);
				}
				
				// While charging, brightness is 1 - held/2000, so 500 ms gives 0.75. After
				// release, each frame closes 99.9% of the remaining gap to 1.
				if(mouseDown) {
					long t = System.currentTimeMillis();
					long chargedTime = Math.min(t - jumpDownStart, JUMP_MAX_POWER_TIME);
					brightness = 1 - (float)chargedTime/JUMP_MAX_POWER_TIME;
					setColor(brightness, brightness, brightness);
				}else if(brightness < 1){
					brightness += (1-brightness) * 0.999;
					setColor(brightness, brightness, brightness);
				}else if(brightness < 1){
					brightness = 1;
					setColor(brightness, brightness, brightness);
				}
			}
		});
	}
	
	public static Player createPlayer(Element playerG, EntityCreator eCreator) {
		Player player = new Player((ITiledTextureRegion)eCreator.getTexture(TAG), eCreator.getVertexBufferObjectManager());
		player.setStartPosition(eCreator.getPhysicsWorld(), 
				Float.parseFloat(playerG.getAttribute(ATTRIBUTE_X)), 
				Float.parseFloat(playerG.getAttribute(ATTRIBUTE_Y)));

        eCreator.setPlayer(player);
		
		return player;
	}
		
	public Body getBody() {
		return body;
	}

	/**
	 * setPosition must come first, because the circle body is created from the sprite's current
	 * position and size. The connector then updates the sprite's position and rotation from the
	 * body.
	 */
	private void setStartPosition(PhysicsWorld physicsWorld, float startX, float startY) {
		setPosition(startX, startY);
		world = physicsWorld;
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0.0f, 0.5f);
		body = PhysicsFactory.createCircleBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, objectFixtureDef);
        
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, true));
        
        impulseJump = new Vector2(0, 0);
	}
		
	public void beginContact(Contact contact, Fixture myFixture) {
		
	}
	
	public void endContact(Contact contact, Fixture myFixture) {
		
	}
	
	public boolean jump() {
		return jump(false);
	}
	
	private boolean jump(Boolean softStart) {	
		if (!holding){
			return false;
		}

        boolean canJump = false;
		// Only contacts involving this body count, and the other body's user data must be a Wall.
		// A normal within 90 degrees of (0, -1), meaning one with negative y, allows the jump: (0,
		// -1) qualifies, while (1, 0) does not.
		for (Contact contact : world.getContactList()) {
			Object obj = null;
			if(contact.getFixtureB().getBody() == this.body) {
				obj = contact.getFixtureA().getBody().getUserData();
			}else if(contact.getFixtureA().getBody() == this.body) {
				obj = contact.getFixtureB().getBody().getUserData();
			}else {
				continue;
			}
			
			if(obj != null && obj instanceof EntityUserData 
					&& ((EntityUserData)obj).getType() == ObjectType.Wall) {
				WorldManifold manifold = contact.getWorldManifold();
				Vector2 normal = manifold.getNormal().cpy();
				normal.nor();
                if (Math.acos(normal.dot(normalDown)) < Math.PI/2) {
                    canJump = true;
                    break;
                }
			}			
		}

        // Cleared even when the jump is deferred, so the charge display stops at release.
        mouseDown = false;

		// Only a real release sets jumpStart, so a retried jump uses the charge reached at
		// release.
		if (!softStart) {
			jumpStart = System.currentTimeMillis();
		}
		
		if(canJump) {
            internalJump();
			if(!softStart) {
				jumpWaiting = false;
			}
			return true;
		}else if(!softStart) {
			jumpWaiting = true;
			return false;
		}
		return false;
	}

    public boolean startJump(){
        holding = true;
        mouseDown = true;
        jumpDownStart = System.currentTimeMillis();
        return true;
    }

    /**
     * Clears holding so that no retry or release jumps again before the next startJump. The
     * impulse is applied through a pooled copy that is recycled right after.
     */
    private void internalJump(){
        holding = false;
        long chargedTime = Math.min(jumpStart - jumpDownStart, JUMP_MAX_POWER_TIME);
        float jump = (float)chargedTime/JUMP_MAX_POWER_TIME;
        impulseJump.y = -body.getMass()*(JUMP_MIN_IMPULSE + (JUMP_MAX_IMPULSE * jump));
        Vector2 ximpulseJump = Vector2Pool.obtain(impulseJump);

		body.applyLinearImpulse(ximpulseJump, body.getWorldCenter(), true);
		Vector2Pool.recycle(ximpulseJump);
    }
	
	/**
	 * Lateral tilt is asin(x / |a|), clamped to plus or minus MAX_ANGLE, with NaN from a zero
	 * vector treated as 0. The stored angle then moves toward it by elapsed/100 ms, capped at 1.
	 * For example, 50 ms since the last call moves it halfway, and the first call jumps straight
	 * to the target because lastTime starts at 0.
	 */
	public float onAccelerationChanged(AccelerationData pAccelerationData) {
		float z = pAccelerationData.getZ();
		float x = pAccelerationData.getX();
		float y = pAccelerationData.getY();
		
		double magnitude = Math.sqrt(x*x+y*y+z*z);
		double lAngle = Math.asin(x/magnitude);
		
		if(!Double.isNaN(lAngle)) {
			if(lAngle > MAX_ANGLE) {
				lAngle = MAX_ANGLE;
			}else if(lAngle < -MAX_ANGLE) {
				lAngle = -MAX_ANGLE;
			}
		}else {
			lAngle = 0;
		}

		long now = System.currentTimeMillis();
		float speed = Math.min((now - lastTime)/100.0f , 1);
		angle += (lAngle - angle)*speed;
		lastTime = now;
		
		return angle;
	}
}
