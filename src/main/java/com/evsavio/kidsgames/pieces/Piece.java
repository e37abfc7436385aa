/*
 * A transparent rectangle that records a grid column, a row and an origin position, and carries an
 * optional overlay and two paired sprites that start hidden. It counts as at its origin only when
 * not held and exactly at originX, originY; snapToOrigin moves it there once it is within 40
 * units. While held, isNear adds the parent's offset so that distances are measured outside the
 * holding group.
 */
package com.evsavio.kidsgames.pieces;

import android.util.Log;

import com.evsavio.kidsgames.GeometryUtils;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class Piece extends Rectangle  {
    private static String TAG = "[ACME-KID-Piece]";
    private static boolean DEBUG = false;

    private final int column;
    private final int row;
    private final float originX;
    private final float originY;

    private Sprite overlaySprite;
    private Sprite primarySprite = null;
    private Sprite secondarySprite = null;

    private boolean held = false;

    VertexBufferObjectManager bufferManager;

    /**
     * Scale is centred at the top-left corner, so scaling grows the piece right and down from its
     * position.
     */
    public Piece(int column, int row, float originX, float originY, float pX, float pY, float width, float height, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, width, height, pVertexBufferObjectManager);

        if (DEBUG)
            Log.d(TAG, "Piece(pColumn: "+column+", pRow: "+row+", pWidth: "+width+", pHeight: "+height+")");

        this.setColor(Color.TRANSPARENT);
        this.setScaleCenter(0, 0);

        this.column = column;
        this.row = row;
        this.originX = originX;
        this.originY = originY;

        this.bufferManager = pVertexBufferObjectManager;
    }

    public Piece(int column, int row, float originX, float originY, float width, float height, VertexBufferObjectManager pVertexBufferObjectManager) {
        // Starts at (-1, -1) until it is positioned.
        this(column, row, originX, originY, -1, -1, width, height, pVertexBufferObjectManager);
    }

    public int getColumn() {
        return column;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public int getRow() {
        return row;
    }

    public void setOverlaySprite(Sprite overlaySprite) {
        this.overlaySprite = overlaySprite;
        this.attachChild(this.overlaySprite);
    }

    public void setOverlayVisible(boolean isVisible) {
        if (overlaySprite != null)
            overlaySprite.setVisible(isVisible);
    }

    /**
     * Exact float comparison, so the piece must sit precisely at its origin, as snapToOrigin
     * leaves it.
     */
    public boolean isAtOrigin() {
        return ((!held) && (originX == getX() && originY == getY()));
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    public boolean isHeld() {
        return held;
    }

    /**
     * Either sprite may be null; each given one is attached as a hidden child.
     */
    public void setSpritePair(Sprite primarySprite, Sprite secondarySprite) {
        this.primarySprite = primarySprite;
        this.secondarySprite = secondarySprite;

        if (this.primarySprite != null) {
            this.primarySprite.setVisible(false);
            this.attachChild(this.primarySprite);
        }

        if (this.secondarySprite != null) {
            this.secondarySprite.setVisible(false);
            this.attachChild(this.secondarySprite);
        }

    }
    public Sprite getPrimarySprite() {
        return primarySprite;
    }

    public Sprite getSecondarySprite() {
        return secondarySprite;
    }

    /**
     * Example: a held piece at (0, 0) in a group at (300, 200), checked against (310, 230), is
     * about 31.6 away, so it is near.
     */
    public boolean isNear(float pX, float pY) {
        float x = this.getX();
        float y = this.getY();
        if (held && hasParent()) {
            x += this.getParent().getX();
            y += this.getParent().getY();
        }
        double distance = GeometryUtils.distance(x,y,pX,pY);
        if (distance <= 40)
            return true;
        else
            return false;
    }

    /**
     * Returns whether it snapped; a piece farther than 40 units stays where it is.
     */
    public boolean snapToOrigin() {
        boolean snapped = false;
        if (isNear(originX, originY)) {
            this.setPosition(originX, originY);
            snapped = true;
        }
        return snapped;
    }
}
