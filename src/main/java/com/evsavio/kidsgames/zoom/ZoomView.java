/*
 * Shows a 60 percent opaque, aspect-fitted copy of a texture in a fixed view box, with a
 * BorderFrame drawn over it. The constructor fits the image, builds the sprite and border, and
 * registers the auto-hide handler; show() restarts the timer and hide() stops updates.
 */
package com.evsavio.kidsgames.zoom;

import android.graphics.RectF;

import com.evsavio.kidsgames.KidsGamesActivity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class ZoomView extends Entity {
    private static final String TAG = ZoomView.class.getSimpleName();
    private BorderFrame border;

    private KidsGamesActivity context;
    private RectF regionRect;
    private TextureRegion texture;
    private final float viewWidth, viewHeight;
    private float fittedWidth, fittedHeight;

    private float scaleRatio;
    private Sprite imageSprite;
    private IUpdateHandler updateHandler;
    /**
     * -1 marks a fresh show, so the handler restarts at 0 instead of counting the frame in which
     * show() was called.
     */
    float elapsedTime = -1.0f;
    float hideDelay = 5.0f;
    boolean autoHide = true;

    public ZoomView(KidsGamesActivity context, RectF regionNeedingZoom, TextureRegion fullSizeTexture, float layoutLeft, float layoutTop, float viewWidth, float viewHeight) {
        super(layoutLeft, layoutTop);
        this.context = context;
        this.regionRect = regionNeedingZoom;
        this.texture = fullSizeTexture;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        fitImage();

        createSprite();
        createBorder();

        updateHandler = new ZoomUpdateHandler(this);
        registerUpdateHandler(updateHandler);
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void show() {
        setVisible(true);
        elapsedTime = -1.0f;
        setIgnoreUpdate(false);
    }

    /**
     * Ignoring updates also stops the auto-hide handler until show() is called.
     */
    final void hide() {
        setVisible(false);
        setIgnoreUpdate(true);
    }

    /**
     * Fits the texture inside the view without distortion. Example: view 400 × 300 (1.33) and
     * texture 800 × 400 (2.0): the texture is wider, giving width 400, height 200 and scaleRatio
     * 0.5.
     */
    private void fitImage() {
        float viewAspectRatio = getViewWidth() / getViewHeight();
        float textureAspectRatio = texture.getWidth() / texture.getHeight();

        if (viewAspectRatio > textureAspectRatio) {
            this.fittedHeight = getViewHeight();
            this.fittedWidth = fittedHeight * textureAspectRatio;
        } else {
            this.fittedWidth = getViewWidth();
            this.fittedHeight = fittedWidth / textureAspectRatio;
        }

        scaleRatio = fittedWidth / texture.getWidth();
    }

    private void createSprite() {
        // The offsets align the image to the bottom-right of the view box; in the example above it
        // sits at (0, 100).
        float xOffset = this.getViewWidth() - fittedWidth;
        float yOffset = this.getViewHeight() - fittedHeight;
        imageSprite = new Sprite(xOffset, yOffset, fittedWidth, fittedHeight, texture, context.getVertexBufferObjectManager());
        attachChild(imageSprite);
        imageSprite.setAlpha(0.6f);
    }

    private void createBorder() {
        // The bounds are the texture's full rectangle, so the outline is clipped to the image
        // before scaleRatio maps it onto the fitted sprite.
        border = new BorderFrame(context, regionRect, new RectF(0,0,texture.getWidth(),texture.getHeight()), scaleRatio);
        imageSprite.attachChild(border);
    }
}
