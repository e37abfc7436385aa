/*
 * A menu tile for one level: a transparent rectangle whose children show the level's background
 * and its icon (optionally inside a frame), a dark shade and lock while the level is locked, an
 * award star and a hidden red overlay. The constructor registers the tile on its LevelState and
 * sets up hold, click and scroll detectors. initSprites must run before any touch arrives, because
 * it builds the children and the timers used by onAreaTouched and onExtendedClick. Touches feed
 * all three detectors, and level events update the award or start the unlock animation. Lock
 * removal is posted to the update thread through small Runnable classes.
 */
package com.evsavio.kidsgames.menu;

import android.util.Log;

import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.GeometryUtils;
import com.evsavio.kidsgames.LevelListener;
import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.input.ExtendedClickDetector;
import com.evsavio.kidsgames.input.ExtendedClickListener;
import com.evsavio.kidsgames.input.HoldDetector;
import com.evsavio.kidsgames.input.HoldListener;

import java.util.ArrayList;
import java.util.Timer;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuLevel extends Rectangle implements ExtendedClickListener, HoldListener, LevelListener, ScrollDetector.IScrollDetectorListener {

    static String LOG_TAG = "[COLD-KID-MenuLevel]";
    static boolean DEBUG = false;

    /**
     * The frame when one was given, otherwise the icon; the award star is attached to it, and its
     * scale and position are saved in baseScale, baseX and baseY.
     */
    public  Sprite sprite;
    /**
     * lockedShape and lockSprite exist only for tiles built while the level was locked or recently
     * unlocked; they are detached on the update thread once the level opens.
     */
    Entity lockedShape;
    AnimatedSprite lockSprite;
    Sprite background;
    float baseScale;
    private Sprite innerSprite;
    private TiledSprite awardSprite;
    float baseX, baseY;
    /**
     * Both timers are created in initSprites; touchTimer is replaced after each cancel because a
     * cancelled java.util.Timer accepts no more tasks.
     */
    Timer clickTimer;
    Timer touchTimer;
    /**
     * Five percent of the scaled width, set in initSprites: a 200-wide tile gives (200 - 180) / 2
     * = 10.
     */
    int margin;
    final MenuLevel self = this;
    boolean enabled = true;
    private ITextureRegion frameRegion = null;
    private boolean highlighted = false;
    private Rectangle overlay = null;
    /**
     * Cleared by UnlockCleanupTask; cancelAnimation acts only while it is true.
     */
    boolean animating = false;

    KidsGamesActivity activity;
    private MenuActionListener clickListener;


    public final LevelState level;
    /**
     * Each one is told through onMenuClicked when the level's recently-unlocked flag is consumed.
     */
    private ArrayList<MenuClickListener> callbacks;

    final MenuResources resources;
    /**
     * frameScale shrinks the inner icon and the offsets shift it inside the frame; these are only
     * read when frameRegion is set.
     */
    private float frameScale;
    private float frameOffsetX;
    private float frameOffsetY;

    private ExtendedClickDetector clickDetector;
    private HoldDetector longClickDetector;
    private MenuTouchListener listener;

    private ScrollDetector scrollDetector;


    public MenuLevel(KidsGamesActivity pActivity, MenuActionListener pCallback, LevelState level,
                     float pX, float pY,
                     float pWidth, float pHeight,
                     MenuResources menuResources,
                     ITextureRegion frameRegion, float frameScale,
                     float frameOffsetX, float frameOffsetY,
                     VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);

        this.activity = pActivity;
        this.clickListener = pCallback;
        this.level = level;
        // The level keeps this tile as a listener, so its completion and unlock events reach
        // onLevelCompleted and onLevelUnlocked.
        this.level.addListener(this);
        this.callbacks = new ArrayList<MenuClickListener>();
        this.resources = menuResources;
        if (frameRegion != null) {
            if (DEBUG)
                Log.v(LOG_TAG, "MenuLevel(). pFrame in " + frameOffsetX + ", " + frameOffsetY);
            this.frameRegion = frameRegion;
            this.frameScale = frameScale;
            this.frameOffsetX = frameOffsetX;
            this.frameOffsetY = frameOffsetY;
        }

        clickDetector = new ExtendedClickDetector(pActivity, this);
        longClickDetector = new HoldDetector(this);
        // A trigger distance of 0 lets any movement start a scroll.
        scrollDetector = new ScrollDetector(0f, this);
    }

    public MenuLevel(KidsGamesActivity pActivity, MenuActionListener pCallback, LevelState level,
                     float pX, float pY,
                     float pWidth, float pHeight,
                     MenuResources menuResources,
                     VertexBufferObjectManager pVertexBufferObjectManager) {
        // Uses no frame.
        this(pActivity, pCallback, level, pX, pY, pWidth, pHeight, menuResources, null, 0, 0f, 0f, pVertexBufferObjectManager);
    }

    private void cancelAnimation() {
        if (animating) {
            lockSprite.stopAnimation();
            // Detaching is posted with runOnUpdateThread, so the scene graph changes on the
            // engine's update thread.
            activity.runOnUpdateThread(new UnlockCleanupTask(this));
        }
    }

    private void updateAward() {
        if (DEBUG) Log.d(LOG_TAG, "updateAward()");
        // The star is built once, and only after the level has an award other than -1.
        if (awardSprite == null && level.getAward() != -1) {
            if (DEBUG)
                Log.v(LOG_TAG, "MenuLevel(" + level.getLevel() + ") updating award");

            VertexBufferObjectManager vbo = activity.getVertexBufferObjectManager();
            // The target star width is a quarter of the sprite's on-screen width.
            float scale = 3.0f * sprite.getWidthScaled() / 12.0f;
            awardSprite = new TiledSprite(0, 0, MenuLevel.this.resources.getStarTiles().tiledRegion, vbo);
            awardSprite.setScaleCenter(0, 0);
            // The star is a child of sprite, so sprite's scale is divided out: a 200-wide sprite
            // at scale 0.5 aims for 25 pixels, and a 64-pixel star gets 25 / (0.5 * 64) = 0.78125.
            awardSprite.setScale(scale / (sprite.getScaleX() * awardSprite.getWidth()));
            // Centres the star at ten twelfths of the sprite's unscaled width, past the sprite's
            // own x, along its top edge.
            float awardX = sprite.getX() + sprite.getWidth() - sprite.getWidth() * 2.0f / 12.0f - awardSprite.getWidthScaled() / 2.0f;
            float awardY = sprite.getY();
            awardSprite.setPosition(awardX, awardY);
            sprite.attachChild(awardSprite);
        }
        if (awardSprite != null) {
            // The award value is used directly as the star tile index.
            awardSprite.setCurrentTileIndex(level.getAward());
            if (DEBUG)
                Log.v(LOG_TAG, "MenuLevel(" + level.getLevel() + ") setting tile: " + level.getAward());
        }
    }

    final void performClick() {
        // Locked levels ignore clicks; any running unlock animation is cancelled before the level
        // goes to the listener.
        if (!level.isLocked() && clickListener != null) {
            if (DEBUG)
                Log.v(LOG_TAG, "performClick() -> onMenuLevelClick()");
            cancelAnimation();
            clickListener.onLevelSelected(level);
        }
    }

    private void notifyCallbacks() {
        for (MenuClickListener callback : callbacks) {
            callback.onMenuClicked(this);
        }
    }

    public void reloadAwardAndLockIcons() {
        if (DEBUG)
            Log.d(LOG_TAG, "reloadAwardAndLockIcons(" + getLevelNumber() + "). completed: " + level.isCompleted() + ", locked: " + level.isBlocked());
        if (level.isCompleted())
            updateAward();

        // Nothing changes for a still-locked level; a level opened since the tile was built loses
        // its lock and shade.
        if (!level.isLocked()) {
            if (lockSprite != null) {
                if (DEBUG)
                    Log.v(LOG_TAG, "MenuLevel(" + getLevelNumber() + ") detach mLockSprite");
                // The detachers read lockSprite and lockedShape when they run, not when they are
                // posted.
                activity.runOnUpdateThread(new LockSpriteDetacher(this));
            }
            if (lockedShape != null) {
                if (DEBUG)
                    Log.v(LOG_TAG, "MenuLevel(" + getLevelNumber() + ") detach mLockedShape");
                activity.runOnUpdateThread(new LockedShapeDetacher(this));
            }

        }
    }

    @Override
    public void onExtendedClick(ExtendedClickDetector pExtendedClickDetector, int pPointerID, float pSceneX, float pSceneY) {
        // The click is acted on 150 ms later by a ClickTimerTask on clickTimer.
        clickTimer.schedule(new ClickTimerTask(this), 150);
    }



    @Override
    public void onHoldDetected(HoldDetector pHoldDetector, int pPointerID, float pSceneX, float pSceneY) {
        if (DEBUG) Log.d(LOG_TAG, "onLongClickStarted -> onMenuLevelLongClick");
        if (clickListener != null)
            clickListener.onMenuSelected(MenuLevel.this);
    }

    @Override
    public void onBeforeCompletion(LevelState level) {

    }

    @Override
    public void onLevelCompleted(LevelState completedLevel) {
        if (DEBUG)
            Log.d(LOG_TAG, "onLevelCompleted(" + completedLevel.getLevel() + ")");
        // Events about other levels are ignored by comparing level numbers.
        if (completedLevel.getLevel() == level.getLevel())
            updateAward();
    }

    public void addCallback(MenuClickListener pCallback) {
        callbacks.add(pCallback);
    }

    public void setListener(MenuTouchListener listener) {
        this.listener = listener;
    }


    public void initSprites(ITextureRegion region) {
        VertexBufferObjectManager vbo = activity.getVertexBufferObjectManager();
        // The rectangle itself is made invisible, so only its children show.
        setAlpha(0f);
        background = new Sprite(0, 0, resources.getLevelTexture(level.getLevel()).region, vbo);
        background.setScaleCenter(0, 0);
        // Scaled from the top-left corner by GeometryUtils.computeScale against this tile.
        background.setScale(GeometryUtils.computeScale(this, background));
        background.setPosition(0, 0);
        attachChild(background);
        if (frameRegion != null) {
            sprite = new Sprite(0, 0, frameRegion, vbo);
            sprite.setScaleCenter(0, 0);
            sprite.setScale(GeometryUtils.computeScale(this, sprite));
            // Centres the scaled frame in the tile.
            float offX = (getWidth() - sprite.getWidthScaled()) / 2.0f;
            float offY = (getHeight() - sprite.getHeightScaled()) / 2.0f;
            sprite.setPosition(offX, offY);
            innerSprite = new Sprite(0, 0, region, vbo);
            innerSprite.setScaleCenter(0, 0);
            // innerSprite is a child of the frame, so dividing out the frame's scale leaves it at
            // 1 / frameScale of its size on screen: a 256-pixel icon with frameScale 2 shows at
            // 128.
            innerSprite.setScale(1.0f / (frameScale * sprite.getScaleX()));
            // The frame offsets shift the icon away from the tile-centred position.
            float x = frameOffsetX + (getWidth() - innerSprite.getWidthScaled() * sprite.getScaleX()) / 2.0f;
            float y = frameOffsetY + (getHeight() - innerSprite.getHeightScaled() * sprite.getScaleX()) / 2.0f;
            innerSprite.setPosition(x, y);
            sprite.attachChild(innerSprite);
            attachChild(sprite);
        } else {
            sprite = new Sprite(0, 0, region, vbo);
            sprite.setScaleCenter(0, 0);
            sprite.setScale(GeometryUtils.computeScale(this, sprite));
            float offX = (getWidth() - sprite.getWidthScaled()) / 2.0f;
            float offY = (getHeight() - sprite.getHeightScaled()) / 2.0f;
            sprite.setPosition(offX, offY);
            attachChild(sprite);
        }

        // The lock width is a quarter of the sprite's on-screen width, as for the award star.
        float scale = 3.0f * sprite.getWidthScaled() / 12.0f;
        // Recently unlocked levels also get the lock, so setRecentlyUnlockedActions has something
        // to animate.
        if (level.isLocked() || level.isRecentlyUnlocked()) {
            Rectangle shape = new Rectangle(0, 0, this.getWidth(), this.getHeight(), vbo);
            // Black shade at 65% alpha over the whole tile.
            shape.setColor(0, 0, 0, 0.65f);
            attachChild(shape);
            lockedShape = shape;
            lockSprite = new AnimatedSprite(0, 0, resources.getLockTiles().tiledRegion, vbo);
            lockSprite.setCurrentTileIndex(0);
            // Tile 1 marks the level that is next to unlock; otherwise tile 0 is shown.
            if (level.isNextToUnlock())
                lockSprite.setCurrentTileIndex(1);
            lockSprite.setScaleCenter(0, 0);
            // The lock is a child of the tile, not of sprite, so it uses sprite's scaled size.
            lockSprite.setScale(scale / lockSprite.getWidth());
            // Same horizontal rule as the star, but with scaled sizes, since the lock is a child
            // of the tile.
            float lockX = sprite.getX() + sprite.getWidthScaled() - sprite.getWidthScaled() * 2.0f / 12.0f - lockSprite.getWidthScaled() / 2.0f;
            float lockY = sprite.getY();
            lockSprite.setPosition(lockX, lockY);
            attachChild(lockSprite);
        }

        // The overlay stays hidden until setOverlayVisible shows it; with a frame it takes the
        // inner icon's scale factor.
        overlay = new Rectangle(0, 0, this.getWidth(), this.getHeight(), vbo);
        if (frameRegion != null)
            overlay.setScale(1.0f / (frameScale * sprite.getScaleX()));
        overlay.setColor(Color.RED);
        overlay.setAlpha(0.5f);
        overlay.setVisible(false);
        attachChild(overlay);


        if (level.isCompleted()) {
            updateAward();
        }

        // Saved so that a touch the click detector lets go can put sprite back.
        baseScale = sprite.getScaleX();
        baseX = sprite.getX();
        baseY = sprite.getY();
        clickDetector = new ExtendedClickDetector(activity, this);

        margin = (int) ((this.getWidthScaled() - this.getWidthScaled() * 0.9f) / 2.0f);

        clickTimer = new Timer();
        touchTimer = new Timer();
    }

    public void setHighlighted(boolean pHighlighted) {
        highlighted = pHighlighted;
        // The background is hidden while the tile is highlighted.
        background.setVisible(!pHighlighted);
    }

    /**
     * The flag is cleared first so the animation plays once: tiles 1 and 2 for 300 and 700 ms,
     * four loops. Only tiles with a lockSprite (initSprites creates one for locked or recently
     * unlocked levels) animate.
     */
    public void setRecentlyUnlockedActions() {
        if (level.isRecentlyUnlocked()) {
            if (DEBUG)
                Log.d(LOG_TAG, "setRecentlyUnlockedActions(). Level " + level.getLevel() + ", isRecentlyUnlocked: " + level.isRecentlyUnlocked());
            level.setRecentlyUnlocked(false);
            notifyCallbacks();
            // A level that was already open when the tile was built has no lock to animate.
            if (lockSprite != null)
                lockSprite.animate(new long[]{300, 700}, new int[]{1, 2}, 4, new SpriteAnimationListener(this));
        }
    }

    @Override
    public void onLevelUnlocked(LevelState unlockedLevel) {
        if (DEBUG)
            Log.d(LOG_TAG, "onLevelUnlocked(" + unlockedLevel.getLevel() + ")");
        if (unlockedLevel.getLevel() == level.getLevel()) {
            setRecentlyUnlockedActions();
        }
    }

    public void setOverlayVisible(boolean pVisible) {
        if (overlay != null)
            overlay.setVisible(pVisible);
    }

    public int getLevelNumber() {
        return level.getLevel();
    }



    public LevelState getLevel() {
        return level;
    }

    public boolean isHighlighted() {
        return highlighted;
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Each detector is called before the results are combined, so every one of them sees every
        // event.
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        boolean longClickHandled = longClickDetector.onTouchEvent(pSceneTouchEvent);
        boolean clickHandled = clickDetector.onTouchEvent(pSceneTouchEvent);
        if (clickHandled) {
            if (pSceneTouchEvent.isActionDown()){
                // A press that lasts 150 ms runs a PressTimerTask.
                touchTimer.schedule(new PressTimerTask(this), 150);
            } else if (pSceneTouchEvent.isActionUp()){
            }

            // When the grandparent is a ScrollRectangle, it also receives the touches that the
            // click detector took.
            IEntity parent = this.getParent().getParent();
            if (parent instanceof ScrollRectangle)
                ((ScrollRectangle)parent).onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        }else {
            // When the click detector lets the event go, the pending press task is dropped and
            // sprite returns to its saved scale and position; a release on a highlighted tile is
            // reported as onRelease.
            touchTimer.cancel();
            touchTimer = new Timer();
            sprite.setScale(1f*baseScale);
            sprite.setPosition(baseX,baseY);
            if (highlighted && pSceneTouchEvent.isActionUp())
                listener.onRelease(this,0f,0f);
        }

        // Scroll tracking runs only on a highlighted tile that has a listener.
        boolean scrollHandled = listener!=null && highlighted?scrollDetector.onManagedTouchEvent(pSceneTouchEvent):false;
        return longClickHandled || clickHandled || scrollHandled;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        if (DEBUG)
            Log.d(LOG_TAG, "onScroll x " + pDistanceX + " y " + pDistanceY);
        if (listener!=null)
            listener.onDrag(this, pDistanceX,pDistanceY);
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        if (DEBUG)
            Log.d(LOG_TAG, "onScrollFinished x " + pDistanceX + " y " + pDistanceY);
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        if (DEBUG)
            Log.d(LOG_TAG, "onScrollStarted x " + pDistanceX + " y " + pDistanceY);
        if (listener!=null)
            listener.onPress(this,pDistanceX,pDistanceY);
    }
}
