/*
 * Draws a four-line rectangle outlining a region derived from the camera's current bounds. Each
 * frame it offsets the camera bounds by regionRect divided by the zoom factor, intersects the
 * result with boundsRect and multiplies it by scale. It then redraws the lines from its own origin
 * and moves itself to the region's top-left.
 */
package com.evsavio.kidsgames.zoom;

import android.graphics.RectF;

import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.ScalingCamera;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.util.color.Color;

public class BorderFrame extends Entity {
    private static final String TAG = BorderFrame.class.getSimpleName();
    private float lineWidth = 2.0f;
    private Color lineColor = Color.BLACK;
    private KidsGamesActivity context;
    private RectF regionRect, boundsRect;
    private RectF currentRegion() {
        return scaledRegion();
    }
    private RectF scaledRegion() {
        RectF region = clippedRegion();
        return new RectF(region.left * scale, region.top * scale, region.right * scale, region.bottom * scale);
    }

    private RectF clippedRegion() {
        RectF zoomed = zoomedRegion();
        // RectF.intersect shrinks zoomed to the overlap and leaves it unchanged when the two do
        // not overlap.
        if (boundsRect != null)
            zoomed.intersect(boundsRect);
        return zoomed;
    }

    /**
     * Example: camera xMin 100, regionRect.left 50 and zoom 2 give a left edge of 125, which scale
     * 0.5 maps to 62.5.
     */
    private RectF zoomedRegion() {
        RectF zoomRegion = cameraBounds();
        return new RectF(
                zoomRegion.left + regionRect.left / camera.getZoomFactor(),
                zoomRegion.top + regionRect.top / camera.getZoomFactor(),
                zoomRegion.right + regionRect.right / camera.getZoomFactor(),
                zoomRegion.bottom + regionRect.bottom / camera.getZoomFactor());
    }
    private RectF cameraBounds() {
        return new RectF(camera.getXMin(), camera.getYMin(), camera.getXMax(), camera.getYMax());
    }

    private float scale;
    private ScalingCamera camera;

    private Line topLine;
    private Line bottomLine;
    private Line leftLine;
    private Line rightLine;

    public BorderFrame(KidsGamesActivity context, RectF regionRect, RectF boundsRect, float scale) {
        super();
        this.context = context;
        this.regionRect = regionRect;
        this.boundsRect = boundsRect;
        this.scale = scale;
        this.camera = this.context.getCamera();

        createLines();
    }
    private void createLines() {
        topLine = new Line(0,0,0,0, lineWidth, context.getVertexBufferObjectManager());
        bottomLine = new Line(0,0,0,0, lineWidth, context.getVertexBufferObjectManager());
        leftLine = new Line(0,0,0,0, lineWidth, context.getVertexBufferObjectManager());
        rightLine = new Line(0,0,0,0, lineWidth, context.getVertexBufferObjectManager());

        topLine.setColor(this.lineColor);
        bottomLine.setColor(this.lineColor);
        leftLine.setColor(this.lineColor);
        rightLine.setColor(this.lineColor);

        attachChild(topLine);
        attachChild(bottomLine);
        attachChild(leftLine);
        attachChild(rightLine);
    }
    /**
     * Lines are drawn in local coordinates from (0, 0) and the entity itself is moved, so one
     * setPosition shifts the whole frame.
     */
    private void layoutEdges(RectF region) {
        topLine.setPosition(0,0,region.width(),0);
        bottomLine.setPosition(0,region.height(),region.width(),region.height());
        leftLine.setPosition(0,0,0,region.height());
        rightLine.setPosition(region.width(),0,region.width(),region.height());
        setPosition(region.left, region.top);
    }

    /**
     * Recomputed every frame, so the outline follows camera moves and zooms.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        RectF region = currentRegion();

        layoutEdges(region);

        super.onManagedUpdate(pSecondsElapsed);
    }
}
