package cz.cuni.mff.ms.artemis.roadtoygdrassil;

import android.content.Context;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Java class representing HUD that displays on screen while game plays.
 * Displays some information and actual state of game.
 */
public class GameHUD extends HUD {
    /*
      Layout of pause menu and finished menu.
      To compute X, Y position and width, height of element, multiply desired distance between
      edge of window and element with width/height of window.
      Values are in interval [0,1] which represents relative positioning of element to window.
      Example interval [0,0.5] represents in x axis Xposition of element to left edge of window
      where 0 is placed at left edge of window and 1 is placed at right edge of window,
      0.5 represents exactly middle.
     */

    /**
     * Game control class to interact with game activity.
     */
    GameControl gameControl;
    /**
     * Texture manage for loading texture into memory.
     */
    TextureManager textureManager;
    /**
     * Application context for loading resources.
     */
    Context context;
    /**
     * Vertex buffer object manages for loading resources into open GL format.
     */
    VertexBufferObjectManager vertexBufferObject;
    /**
     * Info if endedMenu was already showed.
     */
    boolean endedMenuShowed = false;
    /**
     * X position of window content relative to width of menu drawable.
     */
    private static final float WINDOW_X = 0.19783425f;
    /**
     * Y position of window content relative to height of menu drawable.
     */
    private static final float WINDOW_Y = 0.23999505f;
    /**
     * Width of window content relative to width of menu drawable.
     */
    private static final float WINDOW_WIDTH = 0.59658706f;
    /**
     * Height of window content relative to height of menu drawable.
     */
    private static final float WINDOW_HEIGHT = 0.53051347f;
    /**
     * Main window for menu on screen.
     */
    Sprite window;
    /**
     * Actual x position of window on screen.
     */
    float windowX;
    /**
     * Actual y position of window on screen.
     */
    float windowY;
    /**
     * Actual width of window on screen.
     */
    float windowWidth;
    /**
     * Actual height of window on screen.
     */
    float windowHeight;
    /**
     * Sprite of finished title on screen.
     */
    Sprite finishedMenu;
    /**
     * Sprite of ended title on screen.
     */
    Sprite endedMenu;
    /**
     * Text that display number of collected bonuses.
     */
    Text textCollectedBonuses;
    /**
     * Text that display number of sum asset to collect.
     */
    Text textSumBonuses;
    /**
     * Button continue displayed in drawable at finished menu.
     */
    ButtonTiledSprite buttonFinishedMenuContinue;
    /**
     * Button repeat displayed in drawable at finished menu.
     */
    ButtonTiledSprite buttonFinishedMenuRepeat;
    /**
     * Button home displayed in drawable at finished menu.
     */
    ButtonTiledSprite buttonFinishedMenuHome;
    /**
     * Text that displays number of collected bonuses at finished menu.
     */
    Text textFinishedCollectedBonuses;
    /**
     * Text that displays number of sum asset bonuses at finished menu.
     */
    Text textFinishedSumBonuses;
    /**
     * First star displayed in drawable in finished menu.
     */
    TiledSprite star1;
    /**
     * Second star displayed in drawable in finished menu.
     */
    TiledSprite star2;
    /**
     * Third star displayed in drawable in finished menu.
     */
    TiledSprite star3;
    /**
     * Button repeat displayed in drawable at ended menu.
     */
    ButtonTiledSprite buttonEndedMenuRepeat;
    /**
     * Button home displayed in drawable at ended menu.
     */
    ButtonTiledSprite buttonEndedMenuHome;
    /**
     * Button pause displayed in drawable at game running screen.
     */
    ButtonTiledSprite pause;
    /**
     * Button continue displayed in drawable at pause menu.
     */
    ButtonTiledSprite buttonPauseMenuContinue;
    /**
     * Button repeat displayed in drawable at pause menu.
     */
    ButtonTiledSprite buttonPauseMenuRepeat;
    /**
     * Button home displayed in drawable at pause menu.
     */
    ButtonTiledSprite buttonPauseMenuHome;
    /**
     * Button volume/sound displayed in drawable at pause menu.
     */
    ButtonTiledSprite buttonPauseMenuSound;
    /**
     * Sprite that displays title "Pause" in pause menu.
     */
    Sprite pauseTitle;
    /**
     * Sprite that displays info about level.
     */
    Sprite showLevel;
    /**
     * Text that displays on screen level number.
     */
    Text textLevel;
    /**
     * Texture region that holds drawable data for continue button.
     */
    TiledTextureRegion drawableContinue;
    /**
     * Texture region that holds drawable data for repeat button.
     */
    TiledTextureRegion drawableRepeat;
    /**
     * Texture region that holds drawable data for home button.
     */
    TiledTextureRegion drawableHome;
    /**
     * How many bonus assets the player must collects.
     */
    int sum;
    /**
     * How many bonus assets the player has collected.
     */
    int collected;

    /**
     * Constructor of class that initialize HUD.
     * @param inputGameControl game controller for interacting with activity.
     * @param inputContext Application context.
     * @param inputTextureManager Manager for loading texture into memory.
     * @param inputVertexBufferObject Object manager for loading vertexes into memory.
     * @param cameraWidth Width of screen for layout placement.
     * @param cameraHeight Height of screen for layout placement.
     */
    public GameHUD(GameControl inputGameControl, Context inputContext, TextureManager inputTextureManager,
                   VertexBufferObjectManager inputVertexBufferObject, int cameraWidth, int cameraHeight) {
        // These fields must be set before the helper methods below, because they read them to load
        // textures and fonts.
        gameControl = inputGameControl;
        textureManager = inputTextureManager;
        context = inputContext;
        vertexBufferObject = inputVertexBufferObject;

        // Each touch is bound to the area that got its ACTION_DOWN, so the later ACTION_UP reaches
        // that same button. ButtonTiledSprite depends on this to see a down followed by its up.
        setTouchAreaBindingOnActionDownEnabled(true);

        /*
          Code initialize window displayed at pause menu and finished menu.
         */
        BitmapTextureAtlas textureAtlasWindow = new BitmapTextureAtlas(
                textureManager, 1024, 512, TextureOptions.BILINEAR);
        TextureRegion drawableWindow = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                textureAtlasWindow, context, R.drawable.menu_game, 0, 0);
        // The region is defined on the atlas before load, so the upload includes the menu bitmap.
        textureAtlasWindow.load();

        windowX = (cameraWidth-drawableWindow.getWidth())/2;
        windowY = (cameraHeight-drawableWindow.getHeight())/2;
        window = new Sprite(windowX, windowY ,drawableWindow.getWidth(), drawableWindow.getHeight(),
                drawableWindow, vertexBufferObject);
        // From here on, windowX, windowY, windowWidth and windowHeight describe the inner content
        // area of the frame, not the frame sprite itself. The window sprite keeps the centred
        // full-size position because it was created above. Example: camera 1280 wide and frame
        // 1000 wide gives a frame x of 140, a content x of 140 + 197.8 = 337.8 and a content width
        // of 596.6.
        windowX += drawableWindow.getWidth()*WINDOW_X;
        windowY += drawableWindow.getHeight()*WINDOW_Y;
        windowWidth = drawableWindow.getWidth()*WINDOW_WIDTH;
        windowHeight = drawableWindow.getHeight()*WINDOW_HEIGHT;

        // These calls must stay after the content area is computed, because every create method
        // lays out its elements from windowX, windowY, windowWidth and windowHeight. initDrawable
        // must run first, because the create methods read drawableContinue, drawableRepeat and
        // drawableHome.
        initDrawable();
        createGameEndedElements();
        createPauseWindowElements();
        createGameFinishedElements();

        /*
          Code initialize pause buttont that load during game (not pause menu).
         */
        BitmapTextureAtlas buttonAtlas = new BitmapTextureAtlas(textureManager, 256, 128,
                TextureOptions.BILINEAR);
        TiledTextureRegion buttonTextureRegion = BitmapTextureAtlasTextureRegionFactory.
                createTiledFromResource(buttonAtlas, context, R.drawable.button_pause,0,0,2,1);
        buttonAtlas.load();
        // The button is offset by one tile size from the camera's far corner.
        pause = new ButtonTiledSprite(cameraWidth-buttonTextureRegion.getWidth(0),
                cameraHeight-buttonTextureRegion.getHeight(0),
                buttonTextureRegion.getWidth(0),buttonTextureRegion.getHeight(0), buttonTextureRegion,
                vertexBufferObject);

        /*
          Code initialize counter of collected bonus assets.
         */
        BitmapTextureAtlas counterAtlas = new BitmapTextureAtlas(textureManager,
                256, 256, TextureOptions.BILINEAR);
        TextureRegion drawableCounter = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                counterAtlas, context, R.drawable.counter,0,0);
        counterAtlas.load();
        Sprite counter = new Sprite(0, 0, drawableCounter.getWidth(),drawableCounter.getHeight(),
                drawableCounter, vertexBufferObject);

        IFont whiteFont = gameControl.getWhiteFont();
        // Texts are created with capacity for 6 characters, so later counts must fit in 6 digits.
        // The sum text starts empty until setBonusSum is called.
        textCollectedBonuses = new Text(counter.getWidth()*0.30f, counter.getHeight()*0.45f, whiteFont,
                "0", 6, vertexBufferObject);
        textSumBonuses = new Text(counter.getWidth()*0.55f, counter.getHeight()*0.45f, whiteFont,
                "", 6, vertexBufferObject);

        pause.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.pauseGame();
            }
        });

        attachChild(pause);
        attachChild(counter);
        attachChild(textCollectedBonuses);
        attachChild(textSumBonuses);

        // Only registered touch areas receive onAreaTouched. Attaching a child only draws it.
        registerTouchArea(pause);
    }

    /**
     * Initialize drawables that will have same width and height and are shared by multiple elements.
     */
    private void initDrawable(){
        BitmapTextureAtlas drawableAtlas = new BitmapTextureAtlas(textureManager, 128, 64,
                TextureOptions.BILINEAR);
        drawableContinue = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                drawableAtlas, context, R.drawable.button_continue,0,0,2,1);
        drawableAtlas.load();

        drawableAtlas = new BitmapTextureAtlas(textureManager, 128, 64, TextureOptions.BILINEAR);
        drawableRepeat = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                drawableAtlas, context, R.drawable.button_repeat,0,0,2,1);
        drawableAtlas.load();

        drawableAtlas = new BitmapTextureAtlas(textureManager, 128, 64, TextureOptions.BILINEAR);
        drawableHome = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                drawableAtlas, context, R.drawable.button_home, 0,0,2,1);
        drawableAtlas.load();
    }

    /**
     * Creates ended menu that contains buttons repeat, home and image about level failure.
     */
    private void createGameEndedElements(){
        float x, y; //help variables

        /*
          Code initializes repeat and home button to ended menu.
         */

        y = windowY + windowHeight*0.95f - drawableContinue.getHeight();

        x = windowX + windowWidth*0.08f;
        buttonEndedMenuRepeat = new ButtonTiledSprite(x, y, drawableRepeat.getWidth(0),
                drawableRepeat.getHeight(0), drawableRepeat, vertexBufferObject);
        buttonEndedMenuRepeat.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.repeatGame();
            }
        });

        x = windowX + windowWidth*0.96f - drawableHome.getWidth(0);
        buttonEndedMenuHome = new ButtonTiledSprite(x, y, drawableHome.getWidth(0),
                drawableHome.getHeight(0), drawableHome, vertexBufferObject);
        buttonEndedMenuHome.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.endGame();
            }
        });

        BitmapTextureAtlas atlasImageGameOver = new BitmapTextureAtlas(textureManager, 512, 256,
                TextureOptions.BILINEAR);
        TextureRegion drawableImageGameOver = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                atlasImageGameOver, context, R.drawable.image_game_over,0,0);
        atlasImageGameOver.load();
        endedMenu = new Sprite(windowX+windowWidth*0.03f, windowY+windowHeight*0.08f,
                drawableImageGameOver, vertexBufferObject);
    }

    /**
     * Creates game finished menu that contains buttons and info about level completion.
     * Example: 2/10 bonus assets and stars for share of collected bonus assets.
     */
    private void createGameFinishedElements(){
        float x, y; //help variables

        /*
          Code initializes repeat, home and continue button.
         */
        y = windowY + windowHeight * 0.95f - drawableContinue.getHeight();

        x = windowX + windowWidth * 0.30f;
        buttonFinishedMenuRepeat = new ButtonTiledSprite(x, y,
                drawableRepeat.getWidth(0), drawableRepeat.getHeight(0),
                drawableRepeat, vertexBufferObject);
        buttonFinishedMenuRepeat.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.repeatGame();
            }
        });

        // Each button is placed 1.5 repeat-button widths after the previous one, which leaves a
        // gap of half a button. The step for the continue button also uses the repeat width.
        x = x + drawableRepeat.getWidth()*1.5f;
        buttonFinishedMenuHome = new ButtonTiledSprite(x, y,
                drawableHome.getWidth(0), drawableHome.getHeight(0),
                drawableHome, vertexBufferObject);
        buttonFinishedMenuHome.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.endGame();
            }
        });

        x = x + drawableRepeat.getWidth()*1.5f;
        buttonFinishedMenuContinue = new ButtonTiledSprite(x, y,
                drawableContinue.getWidth(0), drawableContinue.getHeight(0),
                drawableContinue, vertexBufferObject);
        buttonFinishedMenuContinue.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.endGame();
            }
        });

        BitmapTextureAtlas atlasImageFinished = new BitmapTextureAtlas(textureManager, 512, 256,
                TextureOptions.BILINEAR);
        TextureRegion drawableImageFinished = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                atlasImageFinished, context, R.drawable.image_game_finished,0,0);
        atlasImageFinished.load();
        // The negative offset places the title 20% of the content height outside the content area
        // on the low-y side, so it overlaps the frame.
        finishedMenu = new Sprite(windowX+windowWidth*0.02f, windowY-windowHeight*0.2f,
                drawableImageFinished,vertexBufferObject);

        /*
          Code initializes 3 stars to represent level completition at finished menu.
         */
        BitmapTextureAtlas starAtlas = new BitmapTextureAtlas(textureManager, 256, 128,
                TextureOptions.BILINEAR);
        TiledTextureRegion starTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromResource(
                starAtlas, context, R.drawable.star_finished, 0,0,2,1);
        starAtlas.load();

        y = windowY + windowHeight*0.07f;
        x = windowX + windowWidth*0.33f;
        star1 = new TiledSprite(x, y, starTextureRegion.getWidth(0), starTextureRegion.getHeight(0),
                starTextureRegion, vertexBufferObject);
        // Each star steps 95% of a tile width, so neighbours overlap by 5%. The middle star is
        // lowered by 3% of the content height.
        x += starTextureRegion.getWidth(0) * 0.95;
        star2 = new TiledSprite(x, y+windowHeight*0.03f, starTextureRegion.getWidth(0),
                starTextureRegion.getHeight(0), starTextureRegion, vertexBufferObject);
        x += starTextureRegion.getWidth(0) * 0.95;
        star3 = new TiledSprite(x, y, starTextureRegion.getWidth(0), starTextureRegion.getHeight(0),
                starTextureRegion, vertexBufferObject);

        y = windowY + windowHeight*0.47f;
        IFont font = gameControl.getWhiteFont();
        textFinishedCollectedBonuses = new Text(windowX + windowWidth * 0.43f,
                y, font, "0", 6, vertexBufferObject);
        textFinishedSumBonuses = new Text(windowX + windowWidth * 0.66f,
                y, font, "", 6, vertexBufferObject);
    }

    /**
     * Creates elements that displays at pause menu.
     * Menu contains continue, repeat, home and sound/volume button and some info.
     */
    private void createPauseWindowElements(){
        float x, y; //help variables

        /*
          Code initializes 4 buttons to pause menu.
         */
        Settings settings = gameControl.getSettings();

        // The top button row starts 4/9 of the way into the content height, for example 240 for a
        // height of 540.
        float upper = windowY + 4*(windowHeight/9);
        y = upper;
        // Four buttons and five equal gaps share the content width. Example: a width of 600 and
        // buttons 64 wide give (600 - 256) / 5 = 68.8. The step between buttons is one gap plus
        // the continue button width, so all four drawables must be the same width.
        float padding = (windowWidth-(4*drawableContinue.getWidth())) / 5.0f;
        x = windowX + padding;
        buttonPauseMenuContinue = new ButtonTiledSprite(x, y,
                drawableContinue.getWidth(0), drawableContinue.getHeight(0), drawableContinue, vertexBufferObject);
        buttonPauseMenuContinue.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.resumeGame();
            }
        });

        // Repeat and home sit lower than continue by three quarters of a button width, for example
        // 48 for a width of 64. The sound button further down goes back to upper, so the row is
        // staggered.
        y += 3*(drawableContinue.getWidth(0)/4.0f);
        x += padding + buttonPauseMenuContinue.getWidth();
        buttonPauseMenuRepeat = new ButtonTiledSprite(x, y,
                drawableRepeat.getWidth(0), drawableRepeat.getHeight(0), drawableRepeat, vertexBufferObject);
        buttonPauseMenuRepeat.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.repeatGame();
            }
        });

        x += padding + buttonPauseMenuContinue.getWidth();
        buttonPauseMenuHome = new ButtonTiledSprite(x, y,
                drawableHome.getWidth(0), drawableRepeat.getHeight(0), drawableHome, vertexBufferObject);
        buttonPauseMenuHome.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                gameControl.endGame();
            }
        });

        /*
          Initialize button sound button that has four states,
          default tile index is 0 or 2, depending if sound is on or not.
         */
        x += padding + buttonPauseMenuContinue.getWidth();
        BitmapTextureAtlas soundButtonAtlas = new BitmapTextureAtlas(textureManager, 256, 64,
                TextureOptions.BILINEAR);
        TiledTextureRegion soundButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.
                createTiledFromResource(soundButtonAtlas, context, R.drawable.button_volume,0,0,4,1);
        soundButtonAtlas.load();
        // The sound button is placed at upper, so it lines up with continue, not with the lowered
        // repeat and home.
        buttonPauseMenuSound = new ButtonTiledSprite(x, upper,
                soundButtonTextureRegion.getWidth(0),soundButtonTextureRegion.getHeight(0),
                soundButtonTextureRegion, vertexBufferObject);
        // The initial offset follows the stored setting: 2 if sound is on, 0 otherwise.
        buttonPauseMenuSound.setActive(settings.isSoundOn());
        buttonPauseMenuSound.setOnClickListener(new ButtonTiledSprite.OnClickListener() {
            @Override
            public void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The stored setting is flipped first, and the button offset is then read back
                // from it, so the button always follows the stored value.
                if(settings.isSoundOn())
                    settings.setSoundOn(false);
                else
                    settings.setSoundOn(true);
                buttonPauseMenuSound.setActive(settings.isSoundOn());
            }
        });

        /*
          Initialize pause title that represents pause menu.
         */
        BitmapTextureAtlas atlasPauseTitle = new BitmapTextureAtlas(textureManager, 256, 64,
                TextureOptions.BILINEAR);
        TextureRegion drawablePauseTitle = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                atlasPauseTitle, context, R.drawable.title_pause,0,0);
        atlasPauseTitle.load();
        // The title's right edge sits at 90% of the content width.
        pauseTitle = new Sprite(windowX+windowWidth*0.9f-drawablePauseTitle.getWidth(),
                windowY+windowHeight*0.1f, drawablePauseTitle, vertexBufferObject);

        /*
          Initialize what level was chosen.
         */
        BitmapTextureAtlas atlasLevel = new BitmapTextureAtlas(textureManager, 128, 128,
                TextureOptions.BILINEAR);
        TextureRegion drawableLevel = BitmapTextureAtlasTextureRegionFactory.createFromResource(
                atlasLevel, context, R.drawable.show_level,0,0);
        atlasLevel.load();
        // The level badge is aligned with the continue button's x, so it must be created after
        // that button.
        showLevel = new Sprite(buttonPauseMenuContinue.getX(), windowY+windowHeight*0.1f,
                drawableLevel, vertexBufferObject);

        /*
          Initialize text of level number over sprite which is game level.
         */
        IFont fontLevel = gameControl.getFont();
        float levelTextContainerPadding = showLevel.getHeight()*0.90f;
        // The label is offset horizontally by 65% of the sprite's height. It is centred vertically
        // within the top 90% of the sprite. Example: height 100 and line height 40 give an offset
        // of (90 - 40) / 2 = 25.
        textLevel = new Text(showLevel.getX()+showLevel.getHeight()*0.65f,
                showLevel.getY()+(levelTextContainerPadding-fontLevel.getLineHeight())/2,
                fontLevel, "", 6, vertexBufferObject);
    }

    /**
     * Updates on screen info how many bonus assets there are to collect.
     * @param inputGoodies How many goodies there are to gather.
     */
    public void setBonusSum(int inputGoodies){
        sum = inputGoodies;
        // The text holds at most 6 characters, which limits the count to 999999, or -99999 if
        // negative.
        textSumBonuses.setText(""+inputGoodies);
    }

    /**
     * Updates on screen info how many bonus asset player has collected.
     * @param inputBonuses How many goodies player has gather.
     */
    public void setBonusCount(int inputBonuses){
        collected = inputBonuses;
        textCollectedBonuses.setText(""+inputBonuses);
    }

    /**
     * Sets what level was chosen to display it to user.
     * @param inputLevelNumber Number of level as id.
     */
    public void setLevelNumber(int inputLevelNumber){
        textLevel.setText(""+inputLevelNumber);
    }

    /**
     * Show ended menu window. Should not be called if pause or finish menu is already on screen.
     */
    public void showEndedMenu(){
        // A parent on the shared window sprite is the only marker that some menu is open. The
        // ended, finished and pause menus all attach this one sprite, so only one of them can be
        // shown at a time. A second show call does nothing until the window is detached.
        if(window.getParent() == null){ //if window is not shown yet
            unregisterTouchArea(pause);

            attachChild(window);

            attachChild(endedMenu);

            attachChild(buttonEndedMenuRepeat);
            attachChild(buttonEndedMenuHome);

            registerTouchArea(buttonEndedMenuRepeat);
            registerTouchArea(buttonEndedMenuHome);
        }
    }

    /**
     * Show game completed by successful finish menu window.
     * Presenting it how well the player has done.
     */
    public void showSuccessfulFinishMenu(){
        if(window.getParent() == null){ //if window is not shown yet
            // The pause button is taken out of touch handling while the menu is up, so it cannot
            // be pressed over the menu.
            unregisterTouchArea(pause);

            attachChild(window);

            attachChild(finishedMenu);

            attachChild(buttonFinishedMenuRepeat);
            attachChild(buttonFinishedMenuHome);
            attachChild(buttonFinishedMenuContinue);

            attachChild(star1);
            attachChild(star2);
            attachChild(star3);

            attachChild(textFinishedCollectedBonuses);
            attachChild(textFinishedSumBonuses);
            // The displayed strings are copied as they are, so the finished menu shows the same
            // values as the in-game counter.
            textFinishedCollectedBonuses.setText(textCollectedBonuses.getText());
            textFinishedSumBonuses.setText(textSumBonuses.getText());

            // Stars are graded on the collected share of bonuses: 2/10 = 0.2 lights none, 4/10 =
            // 0.4 lights one, 7/10 = 0.7 lights two, and the third needs collected exactly equal
            // to sum. Collecting more than sum leaves the third star dark. If sum is 0, a ratio of
            // 0/0 is NaN, every comparison is false and no star lights; with collected above 0 the
            // ratio is Infinity, which lights the first two stars only.
            float ratio = ((float)collected) / sum;
            star1.setCurrentTileIndex( (ratio >= (1.0f/3.0f)) ? 1 : 0 );
            star2.setCurrentTileIndex( (ratio >= (2.0f/3.0f)) ? 1 : 0 );
            star3.setCurrentTileIndex( (ratio==1f) ? 1 : 0 );

            registerTouchArea(buttonFinishedMenuContinue);
            registerTouchArea(buttonFinishedMenuHome);
            registerTouchArea(buttonFinishedMenuRepeat);
        }
    }

    /**
     * Show pause menu to user. Does it only if menu not already showed.
     * @see #window
     */
    public void showPauseMenu(){
        if(window.getParent() == null){
            unregisterTouchArea(pause);

            attachChild(window);

            attachChild(buttonPauseMenuContinue);
            attachChild(buttonPauseMenuSound);
            attachChild(buttonPauseMenuRepeat);
            attachChild(buttonPauseMenuHome);

            registerTouchArea(buttonPauseMenuContinue);
            registerTouchArea(buttonPauseMenuSound);
            registerTouchArea(buttonPauseMenuRepeat);
            registerTouchArea(buttonPauseMenuHome);

            attachChild(pauseTitle);
            attachChild(showLevel);
            attachChild(textLevel);
        }
    }

    /**
     * Hide pause menu if is showed.
     * @see #window
     */
    public void hidePauseMenu(){
        // This removes only the pause menu elements but tests only the shared window, so it pairs
        // with showPauseMenu. It puts back the pause touch area that showPauseMenu took away.
        if(window.getParent() != null){
            registerTouchArea(pause);

            detachChild(window);

            detachChild(buttonPauseMenuContinue);
            detachChild(buttonPauseMenuSound);
            detachChild(buttonPauseMenuRepeat);
            detachChild(buttonPauseMenuHome);

            unregisterTouchArea(buttonPauseMenuContinue);
            unregisterTouchArea(buttonPauseMenuSound);
            unregisterTouchArea(buttonPauseMenuRepeat);
            unregisterTouchArea(buttonPauseMenuHome);

            detachChild(pauseTitle);
            detachChild(showLevel);
            detachChild(textLevel);
        }
    }

    /**
     * Public implemented interface for game controlling.
     * Used to interact with game.
     */
    public interface GameControl {
        /**
         * Resumes game if game is paused.
         */
        void resumeGame();

        /**
         * Pause game.
         */
        void pauseGame();

        /**
         * Quit game.
         */
        void endGame();

        /**
         * Repeat game.
         */
        void repeatGame();

        /**
         * Gives font that is used for info text in game.
         * @return Font of info text.
         */
        IFont getFont();

        /**
         * Font that is displayed on white background.
         * @return Font for light background of info texts.
         */
        IFont getWhiteFont();

        /**
         * Gives manager of application settings. Used to determine if sound is on or not.
         * @return Settings manager that takes care of application settings.
         */
        Settings getSettings();
    }

    /**
     * Public subclass that represent button with texture that has tile for
     * state active and non active, pressed and not pressed.
     * Tiles are in order:
     * <NonActive-NoPressed> <NonActive-Pressed> <Active-NoPressed> <Active-Pressed>
     * Active state is set by user class.
     *
     * It has possibility to set OnClickListener and check if click was on button or not.
     */
    public static class ButtonTiledSprite extends TiledSprite {
        /**
         * Interface to be implemented, implements onClick event with button.
         */
        public interface OnClickListener {
            /**
             * Method that is called when button was clicked.
             * @param pButtonSprite Button object that was clicked.
             * @param pTouchAreaLocalX Local x coordinate of touch.
             * @param pTouchAreaLocalY Local y coordinate of touch.
             */
            void onClick(ButtonTiledSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
        }

        /**
         * Member that stores given listener to class.
         */
        private OnClickListener clickListener;
        /**
         * Info if click was in boundaries of button when action was down (pressed).
         */
        private boolean isInBound = false;
        /**
         * Info about current active state of button as tile offset.
         * 0 means non active, 2 means active; tile + 1 means pressed.
         */
        private int active = 0;

        /**
         * Constructor of class takes same arguments as TiledSprite class constructor.
         * @see TiledSprite
         */
        public ButtonTiledSprite(float pX, float pY, float pTextureRegionWidth, float pTextureRegionHeight,
                          ITiledTextureRegion pTiledTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
            super(pX, pY, pTextureRegionWidth,pTextureRegionHeight, pTiledTextureRegion, pVertexBufferObjectManager);
        }

        /**
         * Takes OnClickListener interface implementation and store in class.
         * @param inputClickListener OnClickListener implementation implements onClick(...)
         *                           that is executed each time button is clicked.
         */
        public void setOnClickListener(OnClickListener inputClickListener){
            clickListener = inputClickListener;
        }

        /**
         * Sets button to be active or non active. On default button is non active.
         * @param inputActive If button should be active. Tiles are changed depend on that.
         */
        public void setActive(boolean inputActive){
            // The value is a tile offset into the four-tile layout: 0 picks the non-active pair
            // and 2 picks the active pair. The unpressed tile of that pair is shown at once.
            active = (inputActive) ? 2 : 0;
            setCurrentTileIndex(active);
        }

        @Override
        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
            boolean returnValue = true;
            /*
              Code display pressed or nonpressed tile depend on action.
              When action is performed and action ended while wasInBoundaries indicate
              that click was in boundaries of button.
              It implements OnClickListener with custom clickListener to
              execute their code when click was registered.
             */
            switch(pSceneTouchEvent.getAction()){
                case TouchEvent.ACTION_DOWN:
                    // The pressed tile is the active offset plus 1. isInBound marks that this
                    // button saw the down of the current touch.
                    setCurrentTileIndex(active+1);
                    isInBound = true;
                    break;
                case TouchEvent.ACTION_UP:
                    // An up with no earlier down on this button is returned as not handled. The
                    // tile and the listener are left alone.
                    if(isInBound){
                        // The tile goes back to unpressed before the listener runs, so a listener
                        // that calls setActive shows its new tile. A release off the button is no click.
                        setCurrentTileIndex(active);
                        if(clickListener != null && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
                            clickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
                        // Clearing the flag after the listener means a second up without a new
                        // down does not fire a click again.
                        isInBound = false;
                    }
                    else
                        returnValue = false;
                    break;
                // Move, cancel and other actions are not consumed, and they leave both the tile
                // and isInBound as they are.
                default:
                    returnValue = false;
                    break;
            }

            return returnValue;
        }
    }
}
