/*
 * An AndEngine game screen that takes its level from the launching Intent, fits a landscape camera
 * to the display's aspect ratio, loads fonts and textures into shared maps, builds the scene from
 * a level file, and runs a Box2D world whose gravity follows the accelerometer. Level items are
 * built through EntityExt.create with this activity as their creator and handler, so they call
 * back here for textures, collision fields, the physics world, the wall fixture and bonus
 * counting. Player contacts go both to Player and to the touched body's EntityUserData, and
 * entities asking to be removed are queued and destroyed later in the scene's update handler.
 * Pausing and both end states work by stopping scene updates, which isPaused reads back.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.ActiveField;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.Bonus;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.EntityExt;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.entities.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.primitive.TexturedPolygon;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.color.Color;
import org.w3c.dom.Element;

/**
 * One object acts as entity creator, entity handler and HUD controller, so entities and the HUD
 * share its counters, scene and physics world. The engine calls onCreate, onCreateEngineOptions,
 * onCreateResources and onCreateScene in turn.
 */
public class GameActivity extends SimpleBaseGameActivity implements IAccelerationListener, IOnSceneTouchListener, EntityExt.EntityCreator, EntityExt.EntityHandler, GameHUD.GameControl {
    /**
     * Intent extra keys. onCreate reads them, and repeatGame writes the same four to restart the
     * level.
     */
    public static final String ARG_LEVEL = "LEVEL";
    public static final String ARG_FROM_ASSETS = "FROM_ASSETS";
    public static final String ARG_LEVEL_NUMBER = "LEVEL_NUMBER";
    public static final String ARG_LEVEL_ORDER = "LEVEL_ORDER";

    /**
     * Relative to the texture factory's base path "gfx/", so images resolve under gfx/textures/.
     */
    public static final String PATH_TEXTURES = "textures/";
    /**
     * Scale for the unit tilt vector in onAccelerationChanged. The world starts with
     * SensorManager.GRAVITY_EARTH until the first sensor reading replaces it.
     */
    protected static final float GRAVITY = 10;
    /**
     * Šířka kamery. Proměnná kvůli dynamickému nahrazování šířky při změně poměru stran obrazovky.
     */
    protected int CAMERA_WIDTH = 800;
    /**
     * Výška kamery. Proměnná kvůli dynamickému nahrazování výšky při změně poměru stran obrazovky.
     */
    protected int CAMERA_HEIGHT = 480;
    /**
     * Mapa použitých obrázků
     */
    static Map<String, ITextureRegion> TEXTURES = new HashMap<>();
    /**
     * Mapa společných rozměrů detekce kolizí
     * Přičemž více detekcí využívá jeden obrázek.
     */
    static Map<String, ActiveField[]> ACTIVE_FIELDS = new HashMap<>();

    protected Camera camera;
    protected PhysicsWorld physicsWorld;

    /**
     * Set once by prepareEndOfGame and never cleared. After that the physics step is skipped and
     * touches are ignored.
     */
    private boolean gameIsEnding = false;
    /**
     * Set by gameFinishedSuccessfully or gameOver. It makes the back button close the activity
     * instead of toggling pause.
     */
    private boolean gameEnded = false;
    /**
     * Total bonuses in the level, raised by bonusAdded while items are created. It is shown on the
     * HUD and saved with the result.
     */
    private int bonusSum = 0;
    /**
     * Bonuses currently held, raised by addBonus and lowered by removeBonus. Dropping below zero
     * ends the game.
     */
    private int bonusCount = 0;

    private Player player;
    private Scene scene;
    /**
     * Entities waiting for destroySelf. They are drained in the scene update handler instead of
     * inside Box2D contact callbacks, where bodies must not be removed.
     */
    private Stack<EntityExt.EntityUserData> toDestroy = new Stack<>();

    private IFont font;
    private IFont whiteFont;

    private ITextureRegion regionWall;
    /**
     * Built in onCreateScene with density 0, elasticity 0 and friction 0.5. It is used for the
     * level border bodies and handed to entities through getWallFixtureDef.
     */
    private FixtureDef wallFixtureDef;

    private String levelFile;
    private boolean fromAssets;
    private int levelNumber;
    private int levelOrder;


    private Settings settings;
    private GameHUD hud;


    /**
     * Seznam používaných textur
     * k = id (musí být unikátní), v = šířka, v = výška, v = umístění
     */
    private List<TextureInfo> bonusesTextures = new ArrayList<TextureInfo>() {
        {
            // Each entry gets its own atlas of exactly width by height, and its region is stored
            // in TEXTURES under the id. A repeated id would overwrite the earlier region.
            add(new TextureInfo("Kousek00", 128, 64, "bonus00.png"));
            add(new TextureInfo("Kousek01", 64, 64, "bonus01.png"));
            add(new TextureInfo("Kousek02", 128, 64, "bonus02.png"));
            add(new TextureInfo("Kousek03", 128, 64, "bonus03.png"));
            add(new TextureInfo("Kousek04", 128, 64, "bonus04.png"));
            add(new TextureInfo("Kousek05", 64, 64, "bonus05.png"));
            add(new TextureInfo("Kousek06", 128, 64, "bonus06.png"));
            add(new TextureInfo("Kousek07", 128, 64, "bonus07.png"));
            add(new TextureInfo("Kousek08", 64, 64, "bonus08.png"));
            add(new TextureInfo("Kousek09", 64, 64, "bonus09.png"));
            // These entries also name an XML file whose collision fields are loaded into
            // ACTIVE_FIELDS under the same id.
            add(new ActiveFieldsInfo("Enemy00", 256,256,"enemy00.png", "enemy00.xml"));
            add(new ActiveFieldsInfo("Enemy01", 256,128,"enemy01.png", "enemy01.xml"));
            add(new ActiveFieldsInfo("Enemy02", 256,128,"enemy02.png", "enemy02.xml"));
            add(new ActiveFieldsInfo("Trampoline00", 256,32,"trampoline00.png", "trampoline00.xml"));
        }
    };

    /**
     * Shared user-data objects looked up by id through getEntityUserData. onCreate fills it, and
     * unknown ids yield null.
     */
    private HashMap<String, EntityExt.EntityUserData> userDataHashMap = new HashMap<>();

    /**
     * Útvar na stěny.
     */
    private EntityExt.EntityUserData fakeWall = new EntityExt.EntityUserData() {

        // Wall type with no touch reaction. playerTouch returns false, so the border bodies
        // carrying this are never queued for destruction.
        @Override
        public EntityExt.ObjectType getType() {
            return EntityExt.ObjectType.Wall;
        }

        @Override
        public boolean playerTouch(Player player, Body body) {
            return false;
        }

        @Override
        public void destroySelf() {

        }
    };

    /**
     * Returns the same shared instance for every entity with that id, so it must hold no
     * per-entity state.
     */
    @Override
    public EntityExt.EntityUserData getEntityUserData(String id) {
        return userDataHashMap.get(id);
    }

    /**
     * Counts a bonus placed in the level, not one collected.
     */
    @Override
    public void bonusAdded(Bonus bonus) {
        bonusSum++;
    }

    @Override
    public void addBonus(Bonus bonus) {
        bonusCount++;
        hud.setBonusCount(bonusCount);
    }

    /**
     * Example: holding 0 bonuses, a "Shock" touch makes the count -1, and gameOver runs without
     * the HUD showing the negative value.
     */
    @Override
    public void removeBonus()  {
        bonusCount--;
        if (bonusCount < 0) {
            gameOver();
        } else {
            hud.setBonusCount(bonusCount);
        }
    }

    /**
     * Only freezes physics and input. The end menu comes from gameFinishedSuccessfully or
     * gameOver.
     */
    @Override
    public void prepareEndOfGame()
    {
        gameIsEnding = true;
    }

    @Override
    public IFont getFont() {
        return font;
    }

    @Override
    public IFont getWhiteFont() {
        return whiteFont;
    }

    /**
     * The launching Intent must carry extras, since getExtras is dereferenced directly. Missing
     * ints default to 0 and a missing boolean to false. The level fields are set before
     * super.onCreate so they are ready for the engine callbacks that follow.
     */
    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        levelFile = extras.getString(ARG_LEVEL);
        levelNumber = extras.getInt(ARG_LEVEL_NUMBER);
        levelOrder = extras.getInt(ARG_LEVEL_ORDER);
        fromAssets = extras.getBoolean(ARG_FROM_ASSETS);

        super.onCreate(pSavedInstanceState);
        settings = Settings.getSettings(this);

        // Behaves as a wall: its touch neither reacts nor asks for removal.
        final EntityExt.EntityUserData bounceWall = new EntityExt.EntityUserData() {

            @Override
            public EntityExt.ObjectType getType() {
                return EntityExt.ObjectType.Wall;
            }

            @Override
            public boolean playerTouch(Player player, Body body) {
                return false;
            }

            @Override
            public void destroySelf() {

            }
        };

        userDataHashMap.put("Bounce", bounceWall);
        // "Clash" maps to the very same object as "Bounce".
        userDataHashMap.put("Clash", userDataHashMap.get("Bounce"));

        // Has no object type. Each touch costs the player one bonus, and returning false keeps it
        // in the world so it can hit again.
        userDataHashMap.put("Shock", new EntityExt.EntityUserData() {
            @Override
            public EntityExt.ObjectType getType() {
                return null;
            }

            @Override
            public boolean playerTouch(Player player, Body body) {
                GameActivity.this.removeBonus();
                return false;
            }

            @Override
            public void destroySelf() {
            }
        });
    }

    /**
     * Keeps the 800 by 480 base and stretches one side so the camera matches the screen ratio
     * without letterboxing.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The orientation is fixed to landscape, so the longer side is treated as width whatever
        // the display reports.
        if(size.x < size.y)
        {
            int tmp = size.y;
            size.y = size.x;
            size.x = tmp;
        }
        
        float realRatio = (float)size.x / size.y;
        float cameraRatio = (float)CAMERA_WIDTH / CAMERA_HEIGHT;
        // Example: 1920x1080 gives a ratio of about 1.778, above 800/480 (about 1.667), so width
        // becomes ceil(480*1.778)=854. A 1024x768 screen (1.333) instead sets height to
        // ceil(800/1.333)=600.
        if(realRatio > cameraRatio)
        {
            CAMERA_WIDTH = (int) Math.ceil(CAMERA_HEIGHT * realRatio);
        }
        else
        {
            CAMERA_HEIGHT = (int) Math.ceil(CAMERA_WIDTH / realRatio);
        }
        // The camera exists from here on, which setPlayer relies on when it starts chasing the
        // player.
        camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
    }

    /**
     * Fills the static TEXTURES and ACTIVE_FIELDS maps that getTexture and getActiveFields serve
     * to entities during scene creation.
     */
    @Override
    public void onCreateResources() {

        FontFactory.setAssetBasePath("fonts/");
        // Font atlas of 256x256, size 25, antialiased. The two fonts differ only in colour.
        font = FontFactory.createFromAsset(mEngine.getFontManager(), mEngine.getTextureManager(), 256, 256, TextureOptions.BILINEAR, getAssets(), "runovacisla.ttf", 25f, true,  Color.BLACK_ARGB_PACKED_INT);
        font.load();
        whiteFont = FontFactory.createFromAsset(mEngine.getFontManager(), mEngine.getTextureManager(), 256, 256, TextureOptions.BILINEAR, getAssets(), "runovacisla.ttf", 25f, true,  Color.WHITE_ARGB_PACKED_INT);
        whiteFont.load();

        // Applies to every createFromAsset below that uses PATH_TEXTURES.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // Vytvoření textur
        BitmapTextureAtlas texture0 = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.REPEATING_BILINEAR);
        // Platform textures use repeating atlases so the image can tile across shapes larger than
        // 128 pixels.
        ITextureRegion region0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture0, this, PATH_TEXTURES + "textura_plosiny_00.png", 0, 0);
        BitmapTextureAtlas texture1 = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.REPEATING_BILINEAR);
        ITextureRegion region1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture1, this, PATH_TEXTURES + "textura_plosiny_01.png", 0, 0);
        BitmapTextureAtlas texture2 = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.REPEATING_BILINEAR);
        ITextureRegion region2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture2, this, PATH_TEXTURES + "textura_plosiny_02.png", 0, 0);
        BitmapTextureAtlas texture3 = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.REPEATING_BILINEAR);
        ITextureRegion region3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture3, this, PATH_TEXTURES + "textura_plosiny_03.png", 0, 0);

        BitmapTextureAtlas texture4 = new BitmapTextureAtlas(getTextureManager(), 256, 64, TextureOptions.BILINEAR);
        // The player image is cut into 3 columns and 1 row of frames on a 256x64 atlas.
        ITextureRegion region4 = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(texture4, this, PATH_TEXTURES + "player.png", 0, 0, 3, 1);

        // portal
        BitmapTextureAtlas texture5 = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        // Stored under "endPoint".
        ITextureRegion region5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture5, this, PATH_TEXTURES + "portal.png", 0, 0);

        // These atlases are loaded inside the loop. The fixed textures are loaded together further
        // down.
        for (TextureInfo c: bonusesTextures) {
            BitmapTextureAtlas texture = new BitmapTextureAtlas(getTextureManager(), c.width, c.height, TextureOptions.BILINEAR);
            ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture, this, PATH_TEXTURES + c.path, 0, 0);
            texture.load();
            TEXTURES.put(c.id, region);

            //Nastavení detekce kolize
            if(c instanceof ActiveFieldsInfo) {
                Log.v("tester","textures/"+((ActiveFieldsInfo) c).ActiveFieldsPath);
                // This path is spelled out in full with "gfx/" because it does not pass through
                // the texture factory's base path. Width and height are passed so the fields match
                // the image size.
                ACTIVE_FIELDS.put(c.id, ActiveField.createFromXML(getContext(),"gfx/textures/"+((ActiveFieldsInfo) c).ActiveFieldsPath, c.width, c.height));
            }
        }

        // A 512x512 repeating texture with premultiplied alpha, used for the level background
        // polygon.
        BitmapTextureAtlas wall = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
        this.regionWall = BitmapTextureAtlasTextureRegionFactory.createFromAsset(wall, this, PATH_TEXTURES + "wall.png", 0, 0);

        texture4.load();
        texture0.load();
        texture1.load();
        texture2.load();
        texture3.load();
        texture5.load();
        wall.load();


        // Přidání odkazů do mapy textur
        TEXTURES.put("0",  region0);
        // Platform regions are keyed "0" to "3". These keys, with "player" and "endPoint", are
        // what getTexture serves.
        TEXTURES.put("1", region1);
        TEXTURES.put("2", region2);
        TEXTURES.put("3", region3);
        TEXTURES.put("player", region4);
        TEXTURES.put("endPoint", region5);
    }

    /**
     * Order matters here: the HUD and physics world come first, then the background, then the
     * items (which may use the HUD, world and textures), then the bonus total, borders, update
     * handler and contact listener.
     */
    @Override
    public Scene onCreateScene() {
        this.mEngine.registerUpdateHandler(new FPSLogger());
        this.scene = new Scene();
        scene.setBackground(new Background(0, 0, 0));
        scene.setOnSceneTouchListener(this);
        // Vytvoření hud a přidání
        hud = new GameHUD(this, getContext(), this.getTextureManager(), this.getVertexBufferObjectManager(), CAMERA_WIDTH, CAMERA_HEIGHT);
        hud.setLevelNumber(levelNumber);
        camera.setHUD(hud);

        // Starts with downward gravity (positive y). The second argument turns off body sleeping.
        physicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);
        final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();

        this.wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0.5f);

        // parseLevel returns the level size as a Point. parseItems must run after it, once the
        // background exists.
        final LevelLoader levelLoader = LevelLoader.LoadLevel(this, levelFile, fromAssets);
        Point size = levelLoader.parseLevel();
        int levelWidth = size.x;
        int levelHeight = size.y;
        {
            // Background polygon spanning the whole level rectangle, attached before any item so
            // it sits underneath them at equal z-order.
            float[] mX = new float[4];
            float[] mY = new float[4];

            mX[0] = 0;
            mY[0] = 0;
            mX[1] = levelWidth;
            mY[1] = 0;
            mX[2] = levelWidth;
            mY[2] = levelHeight;
            mX[3] = 0;
            mY[3] = levelHeight;

            TexturedPolygon wall = new TexturedPolygon(0, 0, mX, mY, regionWall, getVertexBufferObjectManager());
            scene.attachChild(wall);
        }

        // Each named element becomes an entity via EntityExt.create, and null results are skipped.
        levelLoader.parseItems(new LevelLoader.ILevelLoader() {
                                   @Override
                                   public void onLoadItem(String name, Element e) {
                                       Entity item = EntityExt.create(name, e, GameActivity.this);
                                       if (item != null) {
                                           scene.attachChild(item);
                                       }
                                   }
                               }

        );

        //Seřadí implicitní potomky scény
        scene.sortChildren();

        // Runs after parseItems so it includes every bonusAdded call made while items were being
        // created.
        hud.setBonusSum(bonusSum);

        //Vypočítá rozměry útvarů hranic

        final Rectangle ground = new Rectangle(0, levelHeight - 2, levelWidth, 2, vertexBufferObjectManager);
        final Rectangle roof = new Rectangle(0, 0, levelWidth, 2, vertexBufferObjectManager);
        final Rectangle left = new Rectangle(0, 0, 2, levelHeight, vertexBufferObjectManager);
        final Rectangle right = new Rectangle(levelWidth - 2, 0, 2, levelHeight, vertexBufferObjectManager);

        //Vytvoří hranice mapy
        PhysicsFactory.createBoxBody(this.physicsWorld, ground, BodyDef.BodyType.StaticBody, wallFixtureDef).setUserData(fakeWall);
        PhysicsFactory.createBoxBody(this.physicsWorld, roof, BodyDef.BodyType.StaticBody, wallFixtureDef).setUserData(fakeWall);
        PhysicsFactory.createBoxBody(this.physicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef).setUserData(fakeWall);
        PhysicsFactory.createBoxBody(this.physicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef).setUserData(fakeWall);

        //Obsluha likvidace předmětů
        scene.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(final float pSecondsElapsed) {
                // Queued removals are still drained while the game is ending, even though stepping
                // has stopped.
                if (!gameIsEnding) {
                    physicsWorld.onUpdate(pSecondsElapsed);
                }

                // Destruction happens after the step, never during it, so bodies are removed
                // outside Box2D callbacks. The stack gives last-in, first-out order.
                while(!toDestroy.isEmpty())
                {
                    EntityExt.EntityUserData entity = toDestroy.pop();
                    entity.destroySelf();
                }


            }

            @Override
            public void reset() {
                physicsWorld.reset();
            }
        });

        //Reakce na dotyk entit
        this.physicsWorld.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Callbacks whose contact is not actually touching are ignored.
                if (contact.isTouching())
                {
                    Object userData = null;
                    Body body = null;
                    // Finds which fixture belongs to the player and takes the other one. Contacts
                    // not involving the player leave userData null and are skipped.
                    if (contact.getFixtureA().getBody() == player.getBody()) {
                        body = contact.getFixtureB().getBody();
                        userData = body.getUserData();
                        player.beginContact(contact, contact.getFixtureB());
                    } else if (contact.getFixtureB().getBody() == player.getBody()) {
                        body = contact.getFixtureA().getBody();
                        userData = body.getUserData();
                        player.beginContact(contact, contact.getFixtureA());
                    }

                    //Zjistí jestli se hráč dotkl "entity"
                    if(userData != null && userData instanceof EntityExt.EntityUserData ) {
                        EntityExt.EntityUserData entity = (EntityExt.EntityUserData)userData;
                        // A true result means the entity wants to go. It is queued and destroyed
                        // in the next update, not here inside the contact callback.
                        if (entity.playerTouch(player, body)) {
                            toDestroy.add(entity);
                        }
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
                // Mirrors beginContact so Player can track contacts ending. Entities get no end
                // notification.
                if (contact.getFixtureA().getBody() == player.getBody()) {
                    player.endContact(contact, contact.getFixtureB());
                } else if (contact.getFixtureB().getBody() == player.getBody()) {
                    player.endContact(contact, contact.getFixtureA());
                }

            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
        });
        return scene;
    }

    /**
     * Press starts a jump and release performs it. Both are ignored while paused, while ending, or
     * before the physics world exists.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(!this.isPaused()) {
            if (!gameIsEnding && physicsWorld != null) {
                if (pSceneTouchEvent.isActionDown()) {
                    return player.startJump();
                } else if (pSceneTouchEvent.isActionUp()) {
                    return player.jump();
                }
            }
        }
        return false;
    }

    @Override
    public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {

    }

    /**
     * Player turns the reading into a rotation in radians. Gravity is (sin r, cos r)*10, and the
     * camera turns by the same angle in degrees. Example: r=0 gives (0,10), straight down. r=π/2
     * gives (10,0) and a 90-degree camera.
     */
    @Override
    public void onAccelerationChanged(AccelerationData pAccelerationData) {
        if(!this.isPaused()) {
            float rotation = player.onAccelerationChanged(pAccelerationData);
            Vector2 gravity = Vector2Pool.obtain((float)Math.sin(rotation),(float)Math.cos(rotation));
            camera.setRotation((float)(rotation/Math.PI) * 180);
            gravity.scl(GRAVITY);
            this.physicsWorld.setGravity(gravity);
            // The pooled vector goes back to the pool once the world gravity has been set.
            Vector2Pool.recycle(gravity);
        }
    }

    /**
     * The sensor is active only between resume and pause, so tilt has no effect while the activity
     * is in the background.
     */
    @Override
    public void onResumeGame() {
        super.onResumeGame();

        this.enableAccelerationSensor(this);
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();

        this.disableAccelerationSensor();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public PhysicsWorld getPhysicsWorld() {
        return physicsWorld;
    }

    /**
     * Besides storing the player for contacts and input, this makes the camera follow it.
     */
    @Override
    public void setPlayer(Player player)
    {
        this.player = player;
        camera.setChaseEntity(player);
    }

    /**
     * Returns null for a name not loaded in onCreateResources.
     */
    @Override
    public ITextureRegion getTexture(String name)
    {
        return TEXTURES.get(name);
    }
    @Override
    public ActiveField[] getActiveFields(String name)
    {
        return ACTIVE_FIELDS.get(name);
    }


    @Override
    public FixtureDef getWallFixtureDef()
    {
        return wallFixtureDef;
    }

    /**
     * Only queues the entity. destroySelf runs on the next scene update, and not at all while the
     * scene ignores updates.
     */
    @Override
    public void removeEntity(EntityExt.EntityUserData entity) {

        this.toDestroy.push(entity);
    }

    @Override
    public void attachChild(Entity entity) {
        scene.attachChild(entity);
    }

    @Override
    public EntityExt.EntityHandler getEntityHandler() {
        return this;
    }

    /**
     * Pausing means the scene ignores updates, which halts physics, deferred destruction and the
     * update handler together.
     */
    @Override
    public void pauseGame()
    {
        if (!isPaused()) {
            this.scene.setIgnoreUpdate(true);
            hud.showPauseMenu();
        }
    }

    @Override
    public void resumeGame()
    {
        if (isPaused()) {
            this.scene.setIgnoreUpdate(false);
            hud.hidePauseMenu();
        }
    }

    /**
     * Closes this activity and starts a fresh one with the same four extras, so every counter and
     * resource starts over.
     */
    @Override
    public void repeatGame() {
        finish();
        Intent intent = new Intent(getContext(), GameActivity.class);

        intent.putExtra(ARG_LEVEL, levelFile);
        intent.putExtra(ARG_FROM_ASSETS, fromAssets);
        intent.putExtra(ARG_LEVEL_NUMBER, levelNumber);
        intent.putExtra(ARG_LEVEL_ORDER, levelOrder);
        getContext().startActivity(intent);
    }

    @Override
    public void endGame() {
        finish();
    }

    /**
     * Saves the level order with bonuses held and the level total, then freezes the scene and
     * shows the success menu.
     */
    @Override
    public void gameFinishedSuccessfully()
    {
        gameEnded = true;
        settings.saveLevel(levelOrder, bonusCount, bonusSum);
        scene.setIgnoreUpdate(true);
        hud.showSuccessfulFinishMenu();
    }

    /**
     * Also freezes the scene, so isPaused returns true after the game ends.
     */
    public void gameOver()
    {
        gameEnded = true;
        scene.setIgnoreUpdate(true);
        hud.showEndedMenu();
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    /**
     * True for a user pause and also after either end state.
     */
    public boolean isPaused()
    {
        return this.scene.isIgnoreUpdate();
    }

    /**
     * gameEnded is checked first because an ended game also reports isPaused. Otherwise back would
     * only hide the end menu.
     */
    @Override
    public void onBackPressed() {
        if (gameEnded)
        {
            finish();
        }
        else if (isPaused())
        {
            resumeGame();
        }
        else
        {
            pauseGame();
        }
    }

    /**
     * Atlas dimensions and asset path, relative to PATH_TEXTURES, for one image. The id keys both
     * TEXTURES and ACTIVE_FIELDS.
     */
    static class TextureInfo {
        public int height;
        public int width;  // v = šířka
        public String path; // v = umístění
        public String id; // k = id (musí být unikátní)

        TextureInfo(String id, int width, int height, String path) {
            this.height = height;
            this.width = width;
            this.path = path;
            this.id = id;
        }
    }

    /**
     * Adds the collision XML file, resolved under gfx/textures/ when onCreateResources loads it.
     */
    static class ActiveFieldsInfo extends TextureInfo {
        public String ActiveFieldsPath; // v = umístění

        ActiveFieldsInfo(String id, int width, int height, String path, String ActiveFieldsPath) {
            super(id, width, height, path);
            this.ActiveFieldsPath = ActiveFieldsPath;
        }
    }



}
