/*
 * Lays out a list of area shapes as a grid of equal-width cells inside a vertically scrolling
 * content rectangle, and scrolls that content by drag, fling or arrow step. layout() must run
 * first: it builds the content, shadow and arrow children, picks the column count and gap, scales
 * each shape to the cell width, sets the scroll bounds and places the shapes. attachTo then
 * registers the touch areas with the scene. itemHeights runs parallel to shapes with one scaled
 * height per shape, and each row is as tall as its tallest entry; scrolling only moves content's Y
 * between minScrollY and maxScrollY, and updateShadows shows how close it is to either end.
 */
package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.GeometryUtils;
import com.evsavio.kidsgames.SampleTracker;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class ScrollRectangle extends Rectangle {
    private static String TAG = "[ACME-KID-ScrollRectangle]";
    /**
     * Spacing between cells and at the grid edges, used both across and down; recalculateLayout
     * sets it.
     */
    float gap = 0;
    float minGap = 10;
    /**
     * Cell width in content units; each shape is scaled so its width equals this, and
     * recalculateLayout shrinks it when the content is narrower than one cell.
     */
    float itemSize;

    int columns = 1;
    float contentWidth;
    /**
     * Distance one arrow press scrolls: the average row height plus the gap, from
     * recalculateLayout.
     */
    float scrollStep;
    Rectangle arrowRail;
    /**
     * Side of each arrow square and width of the rail; zero or less disables the rail and arrows
     * through hasArrows.
     */
    float railWidth = 50;
    Rectangle content;
    AnimatedSprite topArrow;
    AnimatedSprite bottomArrow;
    /**
     * Lowest allowed content Y, where the content bottom meets the view bottom; updateScrollBounds
     * sets it.
     */
    float minScrollY;
    /**
     * Highest allowed content Y; updateScrollBounds fixes it at 0, so the content top never drops
     * below the view top.
     */
    float maxScrollY;
    protected ScrollHeader header;
    /**
     * Vertical travel from the touch-down point needed before a touch turns into a drag.
     */
    private float dragThreshold = 30;
    private ScrollState scrollState;
    /**
     * Pointer Y and content Y captured at touch-down; while sliding, content Y is contentStartY
     * plus the pointer travel since touchStartY.
     */
    private float touchStartY;
    private float contentStartY;
    private Sprite topShadow, bottomShadow;
    private boolean shadowsEnabled = true;
    /**
     * When set, odd rows fill right to left, giving a serpentine order; see columnIndex.
     */
    private boolean reversed = false;

    public ScrollRectangle(float width, float height, MenuTextures resources, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(width, height, null, resources, pVertexBufferObjectManager);
    }

    public ScrollRectangle(float width, float height, List<?> shapes, MenuTextures resources, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(0, 0, width, height, shapes, resources, pVertexBufferObjectManager);
    }

    /**
     * Only stores collaborators and seeds itemHeights with 150 per shape; no child entity exists
     * until layout() runs. With a null list, one placeholder height is still added.
     */
    public ScrollRectangle(float pX, float pY, float pWidth, float pHeight, List<?> shapes, MenuTextures resources, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);

        this.resources = resources;
        this.bufferManager = pVertexBufferObjectManager;

        itemSize = 150;
        itemHeights = new ArrayList<Float>();

        this.shapes = (List<IAreaShape>) shapes;
        if (this.shapes != null) {
            for (IAreaShape shape : this.shapes) {
                itemHeights.add(new Float(itemSize));
            }
        } else {
            itemHeights.add(new Float(itemSize));
        }
    }

    /**
     * Non-null only between touch-down and touch-up; its samples feed the fling velocity.
     */
    SampleTracker velocityTracker = null;
    /**
     * The running fling animation, kept so that a new touch-down can cancel it.
     */
    MoveYModifier flingModifier = null;
    private MenuTextures resources;
    VertexBufferObjectManager bufferManager;
    List<IAreaShape> shapes;
    List<Float> itemHeights;

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

        float pY = pSceneTouchEvent.getY();

        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                touchStartY = pY;
                contentStartY = content.getY();
                scrollState = ScrollState.IDLE;

                // Stops any fling still running, so the content freezes under the finger and
                // contentStartY stays valid.
                if (flingModifier != null) {
                    content.unregisterEntityModifier(flingModifier);
                    flingModifier = null;
                }

                velocityTracker = new SampleTracker();
                velocityTracker.addSample(pY, pSceneTouchEvent.getMotionEvent().getEventTime());
                break;
            case TouchEvent.ACTION_UP:
                if (velocityTracker == null)
                    return false;
                float velocity = velocityTracker.estimate();

                // Velocities of 2 or less end the touch without a fling. Up to 12 the throw is
                // velocity times 50; above 12 it is capped at 1200 in the direction of motion.
                // Example: velocity 5 throws 250 and velocity -20 throws -1200. The target is
                // clamped first, and the animation lasts one second per 600 units actually
                // travelled, so 1200 units take 2 s.
                if (Math.abs(velocity) > 2) {
                    float flingY;
                    if (Math.abs(velocity) > 12) {
                        flingY = Math.signum(velocity) * 1200;
                    } else {
                        flingY = velocity * 50;
                    }
                    float oldY = content.getY();
                    float newY = clampY(content.getY() + flingY);
                    float duration = Math.abs(newY - oldY) /  600;
                    // A fling from a bound toward that same bound travels zero, and no modifier is
                    // created.
                    if (Math.abs(newY - oldY) > 0) {
                        flingModifier = new MoveYModifier(duration, oldY, newY, new ScrollResetListener(this), EaseExponentialOut.getInstance());
                        content.registerEntityModifier(flingModifier);
                    }
                }

                velocityTracker = null;
                scrollState = ScrollState.IDLE;
                break;
            case TouchEvent.ACTION_MOVE:
                // The first move past dragThreshold only switches to SLIDING and resets
                // touchStartY to the current Y, so the content does not jump by the threshold
                // distance when sliding begins.
                if (!(scrollState == ScrollState.SLIDING) && Math.abs(pY - touchStartY) >= dragThreshold) {
                    scrollState = ScrollState.SLIDING;
                    touchStartY = pY;
                    if (velocityTracker != null) {
                        velocityTracker.addSample(pY, pSceneTouchEvent.getMotionEvent().getEventTime());
                    }
                } else if (scrollState == ScrollState.SLIDING) {
                    // Content follows the pointer one to one from where it stood at touch-down,
                    // clamped to the scroll bounds.
                    float newY = contentStartY + (pY - touchStartY);

                    content.setY(clampY(newY));
                    updateShadows();
                    if (velocityTracker != null) {
                        velocityTracker.addSample(pY, pSceneTouchEvent.getMotionEvent().getEventTime());
                    }
                }
                break;
        }
        return true;
    }

    private float aspectRatioAt(int index) {
        return shapes.get(index).getHeight() / shapes.get(index).getWidth();
    }

    /**
     * Example with 3 columns and reversed set: index 4 is in row 1, 4 % 3 = 1, mirrored to 3 - 1 -
     * 1 = 1; index 3 maps from 0 to 2, so odd rows run right to left.
     */
    private int columnIndex(int shapeIndex)
    {
        int column = shapeIndex % columns;
        if (reversed && rowIndex(shapeIndex) % 2 != 0 )
            column = columns - 1 - column;
        return column;
    }

    private int rowIndex(int shapeIndex)
    {
        // Integer division already truncates, so floor does not change the result for non-negative
        // indices.
        return (int) Math.floor(shapeIndex / columns);
    }

    protected void updateContentWidth()
    {
        contentWidth = this.getWidth();
    }

    /**
     * Attaches content first, so the shadows and arrow rail draw above it. This rectangle, content
     * and the rail are given alpha 0.
     */
    private void createViews()
    {
        this.setAlpha(0);

        // ScrollRectangle - inner scrolling content rectangle (behind shadows for visual cropping)
        content = new Rectangle(0, 0, contentWidth, getHeight(), bufferManager);
        content.setAlpha(0);
        attachChild(content);

        // ScrollRectangle - shadows
        if (shadowsEnabled) {
            float shadowHeight = resources.getShadowRegion().getHeight();
            topShadow = new Sprite(0, 0, getWidth(), shadowHeight, resources.getShadowRegion(), bufferManager);
            attachChild(topShadow);
            // The bottom shadow reuses the same texture flipped vertically, flush with the bottom
            // edge; updateShadows moves both shadows later.
            bottomShadow = new Sprite(0, getHeight() - shadowHeight, getWidth(), shadowHeight, resources.getShadowRegion(), bufferManager);
            bottomShadow.setFlippedVertical(true);
            attachChild(bottomShadow);
        }

        // ScrollRectangle - arrowRail
        if (hasArrows()) {
            arrowRail = new Rectangle(0, 0, railWidth, getHeight(), bufferManager);
            arrowRail.setAlpha(0);
            attachChild(arrowRail);
        }
    }

    /**
     * Spreads the leftover width evenly over possibleColumns + 1 spaces, edges included. Example:
     * width 800, item 150 and 4 columns give (800 - 600) / 5 = 40.
     */
    private float computeGap(int possibleColumns)
    {
        return (contentWidth - (possibleColumns * itemSize)) / (possibleColumns + 1);
    }

    /**
     * Needs arrowRail from createViews. The up arrow sits at the top of the rail and the down
     * arrow at its bottom, each drawn at 80 percent scale.
     */
    private void createArrows()
    {
        if (hasArrows()) {
            topArrow = new ScrollLeftButton(this, 0, 0, railWidth, railWidth, resources.getUpArrowRegion(), bufferManager);
            topArrow.setScale(0.8f);
            arrowRail.attachChild(topArrow);

            bottomArrow = new ScrollRightButton(this, 0, arrowRail.getHeight() - railWidth, railWidth, railWidth, resources.getDownArrowRegion(), bufferManager);
            bottomArrow.setScale(0.8f);
            arrowRail.attachChild(bottomArrow);
        }
    }

    /**
     * Applies the lower bound, then the upper one. When the content is shorter than the view,
     * minScrollY is above 0 and every input ends at maxScrollY, 0, which keeps the content at the
     * top.
     */
    private float clampY(float y) {
        if (y <= minScrollY)
            y = minScrollY;
        if (y >= maxScrollY)
            y = maxScrollY;
        return y;
    }

    private void fitShape(IAreaShape shape)
    {
        // Uniform scale that makes the shape's width equal itemSize, so its drawn height becomes
        // itemSize times its aspect ratio, matching its itemHeights entry.
        shape.setScale(itemSize / shape.getWidth());
    }

    /**
     * Chooses columns and gap, then refreshes itemHeights and scrollStep. Columns are added while
     * one more would still leave at least minGap. Example: width 800, item 150, minGap 10 give
     * gaps of 325, 166.7, 87.5, 40 and 8.3 for 1 to 5 columns, so the loop stops at 4 columns with
     * gap 40.
     */
    private void recalculateLayout()
    {
        // Narrower than one cell: for example width 100 gives gap 10, one column and itemSize 80.
        if (contentWidth < itemSize) {
            gap = minGap;
            columns = 1;
            itemSize = contentWidth - 2 * gap;
        } else {
            columns = 0;
            do {
                columns += 1;
                gap = computeGap(columns);
            } while (computeGap(columns + 1) >= minGap);
        }

        // update itemHeights
        for (int i=0; i<itemHeights.size(); i++) {
            // Needs one shapes entry per itemHeights entry, since aspectRatioAt reads shapes at
            // the same index.
            itemHeights.set(i, new Float(itemSize * aspectRatioAt(i)));
        }

        // update scrollStep
        int rows = (int) Math.ceil((float) itemHeights.size() / columns);
        float totalHeight = 0;
        for (int row=0; row<rows; row++) {
            float rowHeight = 0;
            // The second condition stops the last, partly filled row at the final item.
            for (int col=0; col<columns && columns*row+col < itemHeights.size(); col++) {
                if (itemHeights.get(columns*row+col) >= rowHeight)
                    rowHeight = itemHeights.get(columns*row+col);
            }
            totalHeight += rowHeight;
        }
        // Average row height plus one gap, so one arrow press moves about one row.
        scrollStep = (totalHeight / rows) + gap;
    }

    private void fitAllShapes() {
        for (IAreaShape shape : shapes)
            fitShape(shape);
    }
    /**
     * After a bounds change, glides the content back inside them; nothing moves when it is already
     * in range.
     */
    private void animateToBounds() {
        float oldY = content.getY();
        float newY = clampY(content.getY());
        float distance = Math.abs(oldY - newY);
        if (distance > 0) {
            float seconds = GeometryUtils.scaleToReference(distance, 1280);
            updateShadows();
            MoveYModifier move = new MoveYModifier(seconds,
                    oldY, newY, new ScrollModifierListener(this));
            content.registerEntityModifier(move);
        }
    }

    /**
     * Places each shape at once at its grid cell in content coordinates; animateShapes is the
     * animated counterpart used on removal.
     */
    private void positionShapes() {
        for (int s=0; s<shapes.size(); s++) {
            IAreaShape shape = shapes.get(s);
            shape.setPosition(this.computeItemX(s), this.computeItemY(s));
        }
    }

    /**
     * Puts the header directly below the last shape in the list, at the left edge.
     */
    private void positionHeader()
    {
        if (header != null)
        {
            IAreaShape lastShape = shapes.get(shapes.size() - 1);
            header.setPosition(0, lastShape.getY() + lastShape.getHeight());
        }
    }
    /**
     * Slides each shape whose cell changed over a duration from GeometryUtils.scaleToReference of
     * the distance; shapes less than one unit away are left in place.
     */
    private void animateShapes() {
        for (int s=0; s<shapes.size(); s++) {
            IAreaShape shape = shapes.get(s);
            float newX = this.computeItemX(s);
            float newY = this.computeItemY(s);
            double distance = GeometryUtils.distance(shape.getX(), shape.getY(), newX, newY);
            if ((shape.getX() != newX || shape.getY() != newY) && (int)distance > 0) {
                float seconds = GeometryUtils.scaleToReference((float)distance, 1280);

                MoveModifier modifier = new MoveModifier(seconds, shape.getX(), newX, shape.getY(), newY);
                shape.registerEntityModifier(modifier);
            }
        }
    }
    /**
     * Resizes the content to the grid plus the header, derives the range, then pulls the content
     * back in range. Example: content 1000 tall in a 600 tall view gives minScrollY -400, so
     * content Y ranges from -400 to 0.
     */
    private void updateScrollBounds()
    {
        // update content shape's height based on new itemHeights
        content.setHeight(computeContentHeight() + headerHeight());
        maxScrollY = 0;
        minScrollY = -content.getHeight() + this.getHeight();
        animateToBounds();
    }

    /**
     * Top gap plus, for each row, a gap and the row's tallest item; no gap is added under the last
     * row. Example: 5 items, 2 columns, all 150 tall, gap 20 give 3 rows and 20 + 3 × 170 = 530.
     * With no shapes the result is just the gap.
     */
    private float computeContentHeight()
    {
        float y = gap;
        int rows;
        if (shapes.size() > 0) {
            rows = (int) Math.ceil((float) shapes.size() / columns);
            for (int row=0; row<rows; row++) {
                float rowHeight = 0;
                for (int col=0; col<columns && columns*row+col < itemHeights.size(); col++) {
                    if (itemHeights.get(columns*row+col) >= rowHeight)
                        rowHeight = itemHeights.get(columns*row+col);
                }
                y += gap + rowHeight;
            }
        }
        return y;
    }

    /**
     * Shows each arrow and shadow only while there is more content to scroll toward that side;
     * shadows slide in with the remaining distance instead of appearing at full size.
     */
    final void updateShadows()
    {
        // update shadows, arrows
        float shapesY = content.getY();
        if (shapesY <= minScrollY) {
            // bottom arrow, shadow hidden
            if (hasArrows()) {
                bottomArrow.setVisible(false);
            }
            if (shadowsEnabled) {
                bottomShadow.setVisible(false);
            }
        } else {
            // bottom arrow, shadow visible
            if (hasArrows()) {
                bottomArrow.setVisible(true);
            }
            if (shadowsEnabled) {
                // Example: view 600 tall, shadow 20, content 5 above minScrollY gives shadow Y
                // 595, so only 5 units show; from 20 on it rests flush at 580.
                float distance = Math.abs(minScrollY - shapesY);
                float bottomShadowY = getHeight() - distance;
                if (bottomShadowY < getHeight() - bottomShadow.getHeight()) {
                    bottomShadowY = getHeight() - bottomShadow.getHeight();
                }
                bottomShadow.setY(bottomShadowY);
                bottomShadow.setVisible(true);
            }
        }
        if (shapesY >= maxScrollY) {
            // top arrow, shadow hidden
            if (hasArrows()) {
                topArrow.setVisible(false);
            }
            if (shadowsEnabled) {
                topShadow.setVisible(false);
            }
        } else {
            // top arrow, shadow visible
            if (hasArrows()) {
                topArrow.setVisible(true);
            }
            if (shadowsEnabled) {
                // Mirrors the bottom case: content Y -5 with a 20 tall shadow puts it at -15,
                // showing 5 units, and it is held at 0 once content Y reaches -20.
                float topShadowY = -topShadow.getHeight() - shapesY;
                if (topShadowY > 0) {
                    topShadowY = 0;
                }
                topShadow.setY(topShadowY);
                topShadow.setVisible(true);
            }
        }
    }

    private float headerHeight()
    {
        float height = 0;
        if (header != null)
            height = header.getHeight();
        return height;
    }

    private boolean hasArrows() { return (railWidth > 0); }

    public int addShape(IAreaShape shape)
    {
        return insertShape(shape, -1);
    }

    /**
     * Inserts at index, or appends when index is negative, then refreshes the bounds, positions
     * and shadows; the shape is neither scaled nor attached here. itemHeights grows only after
     * shapes.add succeeds, so an out-of-range index leaves both lists unchanged and returns -1,
     * although the refresh still runs.
     */
    public int insertShape(IAreaShape shape, int index)
    {
        if (index < 0) {
            index = shapes.size();
        }

        try {
            shapes.add(index, shape);
            itemHeights.add(index, new Float(itemSize * shape.getHeight() / shape.getWidth()));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            index = -1;
        }
        updateScrollBounds();
        positionShapes();
        updateShadows();
        return index;
    }

    /**
     * Order matters: views come before the layout, arrows and bounds, which use content and
     * arrowRail; shapes are fitted before positioning; and positionHeader follows positionShapes
     * because it reads the last shape's Y.
     */
    public void layout()
    {
        updateContentWidth();
        createViews();
        recalculateLayout();
        fitAllShapes();
        createArrows();
        updateScrollBounds();
        positionShapes();
        positionHeader();
        updateShadows();
    }

    public void setItemSize(float itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Resets every height to 150 whatever itemSize is; real heights come only when layout() runs
     * recalculateLayout.
     */
    public void setShapes(List<?> shapes) {
        this.shapes = (List<IAreaShape>) shapes;
        itemHeights = new ArrayList<Float>();
        for (IAreaShape shape : this.shapes) {
            itemHeights.add(new Float(150));
        }
    }

    /**
     * Requires layout() first, since it registers the arrows and attaches the shapes to content,
     * both of which layout() creates.
     */
    public void attachTo(Scene scene)
    {
        scene.attachChild(this);
        scene.registerTouchArea(this);

        if (hasArrows()) {
            scene.registerTouchArea(topArrow);
            scene.registerTouchArea(bottomArrow);
        }
        attachShapes(scene);
    }

    /**
     * Swaps one shape for another in place and updates its stored height; position, scale and
     * scene attachment are left as they were. Returns false when pFolder is absent.
     */
    public boolean replaceShape(IAreaShape pFolder, IAreaShape pNewFolder)
    {
        if (shapes.contains(pFolder)) {
            itemHeights.set(shapes.indexOf(pFolder), new Float(itemSize * pNewFolder.getHeight() / pNewFolder.getWidth()));
            IAreaShape replaced = shapes.set(shapes.indexOf(pFolder), pNewFolder);
            if (replaced != null)
                return true;
        }
        return false;
    }

    /**
     * Left gap plus one cell and one gap per column before it; with item 150 and gap 40, column 2
     * starts at 40 + 2 × 190 = 420.
     */
    public float computeItemX(int shapeIndex)
    {
        return gap + (columnIndex(shapeIndex) * (itemSize + gap));
    }

    /**
     * One height per shape, or a single entry when there is no shape list.
     */
    public void resetItemHeights(float height)
    {
        if (shapes != null) {
            itemHeights = new ArrayList<Float>();
            for (IAreaShape shape : shapes) {
                itemHeights.add(new Float(height));
            }
        } else {
            itemHeights = new ArrayList<Float>();
            itemHeights.add(new Float(height));
        }
    }

    /**
     * Shapes go under content so they scroll with it, and each one is registered for touches on
     * the scene.
     */
    protected void attachShapes(Scene scene)
    {
        for (int s=0; s<shapes.size(); s++) {
            IAreaShape shape = shapes.get(s);
            content.attachChild(shape);
            scene.registerTouchArea(shape);
        }
    }

    /**
     * The height is removed by index before the shape leaves the list, which keeps the two lists
     * aligned; the remaining shapes then slide to their new cells.
     */
    public void removeShape(IAreaShape shape)
    {
        if (shapes.contains(shape)) {
            itemHeights.remove(shapes.indexOf(shape));
        }
        shapes.remove(shape);
        animateShapes();
        updateScrollBounds();
        updateShadows();
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Top gap plus the tallest item and one gap for each row above the shape's row; only full rows
     * are summed, so no index past the end is read.
     */
    public float computeItemY(int i) {
        float y = gap;
        int row = rowIndex(i);
        for (int r=0; r<row; r++) {
            float rowHeight = 0;
            for (int c=0; c<columns; c++) {
                if (itemHeights.get(columns*r+c) >= rowHeight)
                    rowHeight = itemHeights.get(columns*r+c);
            }
            y += gap + rowHeight;
        }
        return y;
    }

    public void setRailWidth(float railWidth) {
        this.railWidth = railWidth;
    }

    protected void attachHeader(Scene scene) {
        content.attachChild(header);
        header.attachTo(scene);
    }

    /**
     * up moves the content by -scrollStep. The clamped target is animated over scrollStep / 1280
     * seconds, so a 200 unit step takes about 0.16 s.
     */
    public void scrollByStep(boolean up) {
        float change;

        if (up) {
            change = -scrollStep;
        } else {
            change = scrollStep;
        }
        float seconds = scrollStep / 1280;
        float startY = content.getY();
        float endY = clampY(change + content.getY());
        MoveYModifier modifier = new MoveYModifier(seconds, startY, endY, new ScrollModifierListener(this));
        content.registerEntityModifier(modifier);
    }

    /**
     * Compares using pFile.equals, so pFile must not be null.
     */
    public boolean containsShape(IAreaShape pFile) {
        for (IAreaShape shape : shapes) {
            if (pFile.equals(shape)) {
                return true;
            }
        }
        return false;
    }

    public void setMinGap(float minGap) {
        this.minGap = minGap;
    }

    /**
     * Detaches the shape, converts its current position from scene coordinates into content's
     * local space and scales it to the cell width; it is not added to the shapes list.
     */
    public void moveShapeToContent(IAreaShape folderView) {
        folderView.detachSelf();
        float[] newCoords = content.convertSceneToLocalCoordinates(folderView.getX(), folderView.getY());
        folderView.setPosition(newCoords[0], newCoords[1]);
        folderView.setScale(itemSize/folderView.getWidth());
        content.attachChild(folderView);
    }

    public float getItemSize() {
        return itemSize;
    }

    public Rectangle getContentRect() {
        return content;
    }

    public ScrollHeader getHeader() {
        return header;
    }

    public float getScrollY() {
        return content.getY();
    }

    public int getShapeCount()
    {
        return shapes.size();
    }

    /**
     * IDLE until a touch travels past dragThreshold, then SLIDING until touch-up.
     */
    enum ScrollState {
        IDLE, SLIDING
    }
}
