/*
 * Holds pieces that move together, starting from one held piece placed at the group's own origin.
 * The group's home is that piece's origin, and snapToHome moves the group there within 40 units.
 */
package com.evsavio.kidsgames.pieces;

import com.evsavio.kidsgames.GeometryUtils;

import java.util.ArrayList;

import org.andengine.entity.Entity;

public class PieceGroup extends Entity {
    private final float homeX;
    private final float homeY;
    private ArrayList<Piece> pieces = new ArrayList<Piece>();

    public PieceGroup(Piece initialPiece) {
        homeX = initialPiece.getOriginX();
        homeY = initialPiece.getOriginY();

        initialPiece.setHeld(true);
        initialPiece.setPosition(0,0);
        attachChild(initialPiece);

        pieces.add(initialPiece);
    }

    /**
     * Adds the group's offset to the piece's local position and clears held; the piece is left
     * without a parent and still counts in getPieceCount.
     */
    public void releasePiece(Piece piece) {
        piece.detachSelf();
        piece.setPosition(this.getX() + piece.getX(), this.getY() + piece.getY());
        piece.setHeld(false);
    }

    /**
     * Casts every child to Piece, so only pieces may be attached.
     */
    public void setOverlaysVisible(boolean visible) {
        for (int p=0; p < this.getChildCount(); p++) {
            Piece child = (Piece) this.getChildByIndex(p);
            child.setOverlayVisible(visible);
        }
    }

    /**
     * Exact comparison, which the values set by snapToHome satisfy.
     */
    public boolean isAtHome() {
        return (homeX == this.getX() && homeY == this.getY());
    }

    public boolean isNear(float pX, float pY) {
        float x = this.getX();
        float y = this.getY();

        double distance = GeometryUtils.distance(x,y,pX,pY);

        if (distance <= 40)
            return true;
        else
            return false;
    }

    public void snapToHome() {
        if (isNear(homeX, homeY)) {
            this.setPosition(homeX, homeY);
        }
    }

    public int getPieceCount() {
        return pieces.size();
    }
}
