package com.evsavio.kidsgames;

import com.evsavio.kidsgames.pieces.Piece;
import com.evsavio.kidsgames.pieces.PieceGroup;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Board - Manages the grid and pieces on the board.
 */
public class Board extends Rectangle {
    
    private final KidsGamesActivity activity;
    private final KidsGameScene gameScene;
    private final int rowCount;
    private final int columnCount;
    private final boolean previewMode;
    private final SoundPair sounds;
    private final float cellWidth;
    private final float cellHeight;
    /**
     * This holds every piece dropped or settled here; addPiece never stores the same piece twice.
     */
    private ArrayList<Piece> pieces;
    /**
     * It holds only groups created by dropPiece, and tryMerge joins a piece only into a group
     * listed here.
     */
    private ArrayList<PieceGroup> groups;
    private final Entity doneLayer;
    private final Entity waitingLayer;
   

    /**
     * Create a new board.
     * 
     * @param activity
     *            an {@link KidsGamesActivity} instance.
     * @param gameScene
     *            the {@link KidsGameScene} to associate to.
     * @param x
     *            the X position of the board.
     * @param y
     *            the Y position of the board.
     * @param pxWidth
     *            the width of the board.
     * @param pxHeight
     *            the height of the board.
     * @param rowCount
     *            the number of rows of the board.
     * @param columnCount
     *            the number of columns of the board.
     * @param previewMode
     *            true to draw border lines and allow merging of groups.
     * @param sounds
     *            the sounds played when dropping pieces.
     * @param vbo
     *            the VertexBufferObjectManager to use.
     */
    public Board(final KidsGamesActivity activity,
                 final KidsGameScene gameScene,
                 final float x,
                 final float y,
    		     final float pxWidth,
    		     final float pxHeight,
                 final int rowCount,
                 final int columnCount,
                 final boolean previewMode,
                 final SoundPair sounds,
                 final VertexBufferObjectManager vbo)
    {
        super(x, y, pxWidth, pxHeight, vbo);

        this.activity = activity;
        this.gameScene = gameScene;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.previewMode = previewMode;
        this.sounds = sounds;
        
        // Cell sizes come from the board size, so 600 wide with 4 columns gives 150. A zero count
        // yields Infinity rather than an exception.
        cellWidth = getWidth() / this.columnCount;
        cellHeight = getHeight() / this.rowCount;
        
       
        pieces = new ArrayList<Piece>();
        groups = new ArrayList<PieceGroup>();
       
        // The board rectangle stays invisible unless previewMode gives it a 30% white fill.
        setAlpha(0);
        
        // Preview mode draws only the outer border; otherwise each cell gets its own faint tile.
        if (this.previewMode){
            this.drawGridLines();
            
            this.setColor(Color.WHITE);
            this.setAlpha(0.3f);         
        }else{
        	this.drawCells();
        }
        
        // Both layers are attached after the lines or cells, so pieces draw over them, and
        // waitingLayer draws over doneLayer.
        doneLayer = new Entity();
        this.attachChild(doneLayer);
        
        waitingLayer = new Entity();
        this.attachChild(waitingLayer);
    }

    private void drawGridLines(){
        // Each line is offset by half its 10px width so the whole stroke stays inside the board;
        // the left line spans x 0 to 10.
        final float width = 10f;
        final float halfWidth = width / 2f;
        
        attachChild(
                new Line(halfWidth, 0.0f, halfWidth, this.mHeight, width,
                        activity.getVertexBufferObjectManager()));
        attachChild(
                new Line(0.0f, halfWidth, this.mWidth, halfWidth, width,
                        activity.getVertexBufferObjectManager()));
        
        
        attachChild(
                new Line(this.mWidth - halfWidth, 0.0f, this.mWidth - halfWidth, this.mHeight, width,
                        activity.getVertexBufferObjectManager()));
        attachChild(
                new Line(0.0f, this.mHeight - halfWidth, this.mWidth, this.mHeight - halfWidth, width,
                        activity.getVertexBufferObjectManager()));
        
        
        
    }
    
    private void drawCells(){
        // Draw grid
        for (int rowIdx = 0; rowIdx < rowCount; ++rowIdx) {
            for (int colIdx = 0; colIdx < columnCount; ++colIdx) {
                float x = cellWidth * colIdx;
                float y = cellHeight * rowIdx;
                
                // Insetting each tile by 1px per side leaves a 2px gap between neighbouring tiles.
                Rectangle cell = new Rectangle(x + 1f, y + 1f,
                        cellWidth - 2f, cellHeight - 2f,
                        activity.getVertexBufferObjectManager());
               
               
                cell.setColor(1.0f, 1.0f, 1.0f);
                cell.setAlpha(0.2f);
                attachChild(cell);
            }
        }
    	
    }
   

    /**
     * Get the width of a grid cell.
     * 
     * @return float value.
     */
    public float getCellWidth() {
        return cellWidth;
    }
    
    /**
     * Set the visibility of the sprites shared with placed neighbors.
     * @param piece
     *            the piece whose neighbors are checked.
     * @param visible
     *            the visibility to set.
     */
    public void setNeighborsVisible(Piece piece, boolean visible) {
    	// Only a piece at its origin changes shared sprites. A piece owns the sprites shared with
    	// its right (primary) and bottom (secondary) neighbours, while its left and top neighbours
    	// own the other two. Each sprite changes only when the piece across that edge is also
    	// placed. The edge checks keep lookups inside the grid.
    	if (piece.isAtOrigin()){
    		//own sprites, check to the right and bottom   
    		if (piece.getColumn() != columnCount - 1)   {
    			if(isPlacedAt(piece.getRow(), piece.getColumn() + 1)
    					&& (piece.getPrimarySprite() != null))
    				{
    				piece.getPrimarySprite().setVisible(visible);
    				}
    			}
    		if (piece.getRow() != rowCount - 1)   {
    			if(isPlacedAt(piece.getRow() + 1, piece.getColumn())
    					&& (piece.getSecondarySprite() != null))
    				{
    				piece.getSecondarySprite().setVisible(visible);
    				}
    			}
     		//sprites owned by the left and top neighbors
    		if (piece.getColumn() != 0)   {
    			if(isPlacedAt(piece.getRow(), piece.getColumn() - 1))
    				{
    					// isPlacedAt returned true, so pieceAt found a piece here and it is not
    					// null.
    					Piece leftPiece = pieceAt(piece.getRow(), piece.getColumn() - 1);
	    				if(leftPiece.getPrimarySprite() != null)
		    				{
		    				leftPiece.getPrimarySprite().setVisible(visible);
		    				}	
    				
    				}
    			}	
    		if (piece.getRow() != 0)   {
    			if(isPlacedAt(piece.getRow() - 1, piece.getColumn()))
    				{
					Piece topPiece = pieceAt(piece.getRow() - 1, piece.getColumn());
    				if(topPiece.getSecondarySprite() != null)
		    				{
		    				topPiece.getSecondarySprite().setVisible(visible);
		    				}
    				
    				}
    			}    		
    		
    	}
    		
    }
    /**
     * Detach an entity and move it to the board's scene coordinates of its position.
     * 
     * @param entity
     *            the Entity to transform.
     */
    public void toSceneCoordinates(IEntity entity) {
        // Detaching leaves X and Y unchanged; those numbers are read as board-local and mapped to
        // scene coordinates with this board's transform.
        if (entity.hasParent()){
            entity.detachSelf();
        }

        final float[] coords = this.convertLocalToSceneCoordinates(
                new float[] { entity.getX(), entity.getY() });
        entity.setPosition(coords[0], coords[1]);
    }

    /**
     * Check if a piece belongs to the grid.
     * 
     * @param piece
     *            the piece to lookup.
     * @return true if the grid contains this piece.
     */
    public boolean containsPiece(Piece piece) {
        return pieces.contains(piece);
    }

    

    /**
     * Get coordinates of the grid cell containing a point.
     * 
     * @param x
     *            the local X position.
     * @param y
     *            the local Y position.
     * @return a float array containing the cell's coordinate.
     */
    public float[] snapPosition(float x, float y) {
        // The cell is found by truncation, so any point inside a cell maps to that cell's top-left
        // corner. Indexes past the grid give (-1, -1).
        final int[] cellIdx = this.toCellIndex(x, y);
        return cellPosition(cellIdx[0], cellIdx[1]);
    }

    /**
     * Get coordinates of a given grid cell.
     * 
     * @param rowIdx
     *            the row of the cell.
     * @param colIdx
     *            the column of the cell.
     * @return a float array containing the cell's coordinate, or -1 values outside the grid.
     */
    public float[] cellPosition(int rowIdx, int colIdx) {
        // This returns the top-left corner, not the centre: row 1, column 2 with 150x100 cells
        // gives (300, 100). Out-of-range indexes give (-1, -1).
        float[] cellCoord = { -1.0f, -1.0f };

        if (rowIdx < 0 || rowIdx >= rowCount || colIdx < 0 || colIdx >= columnCount)
            return cellCoord;

        cellCoord[0] = cellWidth * colIdx;
        cellCoord[1] = cellHeight * rowIdx;

        return cellCoord;
    }

    /**
     * Add a piece to the grid.
     * 
     * @param p
     *            the piece to add.
     */
    public void addPiece(Piece p) {
        // Adding a piece that is already held does nothing, so repeated drops never duplicate it.
        if (!pieces.contains(p)) {
            pieces.add(p);
        }
    }

    /**
     * Indicates if the puzzle is solved.
     * 
     * @return true if every cell holds a piece at its origin.
     */
    public boolean isSolved() {
        // Check if all cells are filled
        if (pieces.size() != rowCount * columnCount)
            return false;

        // Beyond the count check, every held piece must also be at its origin.
        for (Piece p : pieces) {
            if (!p.isAtOrigin()) {
                return false;
            }
        }

        return true;
    }

   
   
   

    /**
     * Remove a piece in the grid.
     * 
     * @param piece
     *            the piece to remove.
     */
    public boolean removePiece(Piece piece) {
        return pieces.remove(piece);
    }

    
    /**
     * Indicates if the grid contain a specific point.
     * 
     * @param x
     *            the X position of the point.
     * @param y
     *            the Y position of the point.
     * @return true if grid contain the point.
     */
    @Override
    public boolean contains(float x, float y) {
        // Edges count as inside. x and y are compared with mX and mY directly, so they are in the
        // board's parent coordinates.
        return x >= this.mX && x <= this.mX + this.mWidth && y >= this.mY
                && y <= this.mY + this.mHeight;
    }

    /**
     * Find another piece at the same position.
     * 
     * @param piece
     *            the piece to compare.
     * @return the overlapping piece, or null.
     */
    public Piece findOverlappingPiece(Piece piece) {
        Piece overlappingPiece = null;

        for (Piece p : pieces) {
            if (p != piece) {
                // Positions are compared with exact float equality, so only pieces snapped to
                // identical coordinates overlap. The first match in list order wins.
                boolean isOverlapping = p.getX() == piece.getX() && p.getY() == piece.getY();

                if (isOverlapping) {
                    overlappingPiece = p;
                    break;
                }
            }
        }

        return overlappingPiece;
    }
    
    /*
     * Clamps a single-piece group inside the board.
     */
    private void keepInside(PieceGroup group) {
        float yFloor = 0.0f;
        float xFloor = 0.0f;
        float pieceWidth = cellWidth;
        float pieceHeight = cellHeight;
        float xDrop = group.getX();
        float yDrop = group.getY();

        // Only single-piece groups are clamped, to between 0 and the board size minus one cell. On
        // a 600-wide board with 150 cells, x 520 becomes 450.
        if (group.getPieceCount() == 1) {
            

            if ((xDrop < 0.0f) || (xDrop < xFloor)) {
                xDrop = xFloor;
            }
            if ((yDrop < 0.0f) || (yDrop < yFloor)) {
                yDrop = yFloor;
            }
            if (xDrop > this.getWidth() - pieceWidth) {
                xDrop = this.getWidth() - pieceWidth;
            }

            if (yDrop > this.getHeight() - pieceHeight) {
                yDrop = this.getHeight() - pieceHeight;
            }
       

            group.setPosition(xDrop, yDrop);
        }
    }
    
    
    
    /**
     * Checks to see if one group should be attached to another one
     * 
     * @param piece
     *            the dropped piece.
     * @param neighborPiece
     *            the neighbouring piece.
     * @param adjacentPos
     *            the side of the dropped piece where the neighbor lies.
     */
    
    private boolean tryMerge(Piece piece, Piece neighborPiece,
    		PiecePosition adjacentPos) {
        // No merge happens when the neighbour is missing, already at its origin, or outside a
        // tracked group. None happens either when the dropped piece already shares the neighbour's
        // group.
        if (neighborPiece == null)
        	return false;

        if (groups.contains(neighborPiece.getParent()) 
        		&& !neighborPiece.isAtOrigin()) {
            // Is the piece part of an existing group?
            if (!piece.hasParent() || (piece.hasParent() 
            		&& !piece.getParent().equals(neighborPiece.getParent()))) {
                
                // offset of the dropped piece within its group
                float deltaX = -piece.getX();
                // Adding delta to every child makes the dropped piece the zero point of its own
                // group's layout.
                float deltaY = -piece.getY();
                
               
                // The target is the spot in the neighbour group where the dropped piece belongs,
                // beside the neighbour on the side named by adjacentPos.
                float neighborX = neighborPiece.getX();
                float neighborY = neighborPiece.getY();
                

                switch (adjacentPos) {
                case LEFT:
                    // The neighbour lies to the left, so the dropped piece sits one neighbour
                    // width to its right.
                    neighborX += neighborPiece.getWidthScaled();
			        
                    break;
                case TOP:
                    neighborY += neighborPiece.getHeightScaled();
    			   
                    break;
                case RIGHT:
                    // The neighbour lies to the right, so the dropped piece sits one of its own
                    // widths to its left.
                    neighborX -= piece.getWidthScaled();
                    
                    break;
                case BOTTOM:
                	neighborY -= piece.getHeightScaled();
                    break;

                }            
                
                // are we close enough to the coordinates?
                if (piece.isNear(neighborPiece.getParent().getX()+neighborX,
                                 neighborPiece.getParent().getY()+neighborY)
                ){
					PieceGroup droppedGroup = (PieceGroup) piece.getParent();
					PieceGroup neighborGroup = (PieceGroup) neighborPiece.getParent();
				
					
					// Children are always taken from the front, because detaching shrinks the
					// child list. Each child's new position is old + delta + target. With target
					// (150, 0) and the dropped piece at (150, 0), that piece lands at 150 and a
					// child at (0, 0) lands at 0, so their spacing is kept.
					while (droppedGroup.getChildCount() > 0) {
						Piece child = (Piece) droppedGroup.getFirstChild();
						child.detachSelf();
						child.setPosition(child.getX() + deltaX + neighborX,  
						                  child.getY() + deltaY + neighborY);
						neighborGroup.attachChild(child);
						// Merged children are marked held, so the next drop of any of them moves
						// the whole group.
						child.setHeld(true);
						
						}
						
						neighborGroup.setOverlaysVisible(false);
						
	                 	// The emptied dropped group is taken out of the scene graph.
	                 	if (droppedGroup.hasParent()) {
	                    	droppedGroup.detachSelf();
	                	}
	                 	
	                 	return true;
                	}
                return false;
            	}
            
            
        }
        

        return false;
        
        }
    
   /*
    * returns the piece at this row/column, or null
    */
    private Piece pieceAt(int row, int col){
    	// This is a linear scan: the first piece with this row and column wins, and null means the
    	// cell is empty.
    	Piece pieceAt = null;
    	for (Piece p : pieces){
    		if(p.getRow() == row && p.getColumn() == col){
    			pieceAt = p;
    			break;
    			}
    		}
    	return pieceAt;
    }
  /*
   * determines if a group can be merged to a neighbor
   * then attempts the merge
   */
    private boolean tryMergeGroup(PieceGroup droppedGroup) {
       	boolean didMerge = false;
       	
       	// The loop stops at the first merge; a merge empties droppedGroup, so no children remain
       	// to try anyway.
       	for(int i=0; i < droppedGroup.getChildCount(); i++ ){
       		Piece droppedPiece = (Piece) droppedGroup.getChildByIndex(i);
       		didMerge = tryMergeNeighbors(droppedPiece);
       		if (didMerge){
       			break;
       			}
       		}
       	
        return didMerge;
	}
  /*
   * For this piece, tests if there's a neighbor on each side
   * where a merge is possible, then performs the merge
   * 
   */
    
    
    private boolean tryMergeNeighbors(Piece droppedPiece) {
		// Sides are tried left, right, top, bottom, and only the first successful merge happens.
		// The edge checks keep lookups inside the grid, and an empty cell gives null, which
		// tryMerge rejects.
		boolean didMerge = false;
		Piece neighborPiece = null;

		//  1. Do we have a neighbor at Left, and can we merge?
		if (droppedPiece.getColumn() != 0) {
			neighborPiece = pieceAt(droppedPiece.getRow(),  
									droppedPiece.getColumn() - 1 ); 
			
			didMerge = tryMerge(droppedPiece, neighborPiece, PiecePosition.LEFT);	
		}
		// 2. Do we have a neighbor at Right, and can we merge?
		if (!didMerge && droppedPiece.getColumn() != columnCount - 1) {
			neighborPiece = pieceAt(droppedPiece.getRow(),  
									droppedPiece.getColumn() + 1 );  
			didMerge = tryMerge(droppedPiece, neighborPiece, PiecePosition.RIGHT);

		}
	    // 3. Do we have a neighbor at Top, and can we merge?
		if (!didMerge && droppedPiece.getRow() != 0) {  
			neighborPiece = pieceAt(droppedPiece.getRow() - 1,  
									droppedPiece.getColumn());    	
			didMerge = tryMerge(droppedPiece, neighborPiece, PiecePosition.TOP);
		}
	    // 4. Do we have a neighbor at Bottom, and can we merge?
		if (!didMerge && droppedPiece.getRow() != (rowCount - 1)) { 
			neighborPiece = pieceAt(droppedPiece.getRow() + 1,  
									droppedPiece.getColumn());    	
			didMerge = tryMerge(droppedPiece, neighborPiece, PiecePosition.BOTTOM);
		}
		return didMerge;
	}

    /*
     * Prepare a piece for holding and dragging calculations
     */
    private void prepareForDrag(Piece hoverPiece) {
        // The piece is detached first because it is about to get a new parent: a new group or
        // doneLayer.
        if (hoverPiece.hasParent()) {
            hoverPiece.detachSelf();
        }
        
        // The piece is scaled so its width matches one cell; a 300px piece on 150px cells gets
        // 0.5.
        hoverPiece.setScale(getCellWidth() / hoverPiece.getWidth());

        
        addPiece(hoverPiece);
        
    }
    
    
    /*
     * Determines index of row/cell based on its x, y position on board
     * 
     * @param x
     *            The local x position.
     * @param y
     *            The local y position.
     * @return int array with row and column index
     */
    private int[] toCellIndex(float x, float y) {
        // Truncation goes toward zero, so x 310 with 150px cells is column 2, and values just
        // below 0 still give index 0. The result is {row, column} with no bounds check.
        int[] cellIdx = { -1, -1 };

        cellIdx[0] = (int) (y / cellHeight);
        cellIdx[1] = (int) (x / cellWidth);

        return cellIdx;
    }

    
    /*
     * Moves every piece of a group to the done layer
     * 
     * @param group
     *            the group to clear.
     */
    private void clearGroup(PieceGroup group) {
    	
        while (group.getChildCount() > 0) {
        	// you always clear the first one in a group, so never increment
        	// since removal shortens array by one automatically 
        	Piece child = (Piece) group.getFirstChild();
        	group.releasePiece(child);
            	
        	// setNeighborsVisible only acts when isAtOrigin() is true, so it must follow
        	// snapToOrigin.
        	child.snapToOrigin();
        	child.setOverlayVisible(false);
           	setNeighborsVisible(child, true);
            // Finished pieces stop taking touches.
            gameScene.unregisterTouchArea(child);
        	doneLayer.attachChild(child);
        	}
       	
    	}   
    /*
     * Is there a piece at its origin at a specific row/col?
     * 
     * @param row
     * @param col
     * @return true if a piece is placed there.
     */
    private boolean isPlacedAt(int row, int col) {
    	Piece nearPiece = pieceAt(row, col);
    	
    	// An empty cell counts as not placed.
    	return nearPiece != null ? nearPiece.isAtOrigin() : false;
    }
    
   
    /**
     * Puts a piece or its group on the board: into the done layer when at home,
     * merged with a neighbor group in preview mode, or else into the waiting layer.
     * 
     * @param hoverPiece
     *            the dropped piece.
     */
    public void dropPiece(final Piece hoverPiece)
    {
    	PieceGroup tmpPieceGroup;
    	float[] scenePoint = { -1, -1 };
    	
    	// A free piece gets its own new group and starts being tracked. A held piece brings its
    	// whole group, reset to scale 1.
    	if (!hoverPiece.isHeld()){
    		//For pieces not part of any group
    		this.prepareForDrag(hoverPiece);
    		
    	   	// Read after detaching, these X and Y values are treated as scene coordinates.
    	   	scenePoint[0] = hoverPiece.getX();
        	scenePoint[1] = hoverPiece.getY();
    		
    		tmpPieceGroup = new PieceGroup(hoverPiece);
      	
        	groups.add(tmpPieceGroup);
    		
    	} else {
    		//For pieces already a part of an existing group
    		tmpPieceGroup = (PieceGroup) hoverPiece.getParent();
    		tmpPieceGroup.detachSelf();
    		tmpPieceGroup.setScale(1.0f);
    		
    		scenePoint[0] = tmpPieceGroup.getX();
        	scenePoint[1] = tmpPieceGroup.getY();
    		}
    	
    	//convert these new coordinates to local coordinates 
    	float[] localPoint = this.convertSceneToLocalCoordinates(scenePoint);
    	
    	// now set group coordinates in local space
    	tmpPieceGroup.setPosition(localPoint[0], localPoint[1]);
    	
    	// The group is clamped before snapping, so an out-of-bounds single piece snaps to an edge
    	// cell.
    	keepInside(tmpPieceGroup);
    	tmpPieceGroup.snapToHome();
    	

    	
    	// Groups at home finish first. Only in previewMode is a merge tried, since &&
    	// short-circuits. Anything else waits on waitingLayer with the second sound.
    	if (tmpPieceGroup.isAtHome()) {
    		// need to move it all to completeLayer and clear things up
    		clearGroup(tmpPieceGroup);
    		sounds.getFirstSound().play();
    		
    		

    	} 
    	
    	else if ( (previewMode) && (tryMergeGroup(tmpPieceGroup))  ){	
    		tmpPieceGroup.setOverlaysVisible(false);
    		sounds.getFirstSound().play();
		
    		} else {
    		//move piece group to the WaitingLayer
    		waitingLayer.attachChild(tmpPieceGroup);
    		sounds.getSecondSound().play();
    		}
    	
    	
        
    }
    /**
     * Puts a piece on the nearest grid cell of the done layer.
     * 
     * @param settlePiece
     *            the piece to settle.
     */
   
    public void settlePiece(final Piece settlePiece)
    {
  
    	//make sure not in a group
    	this.prepareForDrag(settlePiece);
    	
    	// The scaled centre, not the corner, picks the cell: a centre at local x 215 with 150px
    	// cells gives column 1, position 150.
    	float[] tmpCenter = { settlePiece.getX() + (settlePiece.getWidthScaled() / 2), 
    			 settlePiece.getY() + (settlePiece.getHeightScaled() / 2) };
    	// convert tmpCenter into local coordinates 
    	float[] localCoords = convertSceneToLocalCoordinates(tmpCenter);
    	
       	// convert localCoords into nearest origin row/col cell
    	float[] xySnap = this.snapPosition(localCoords[0], localCoords[1]);
    	
    	// Place piece at the nearest grid cell and move into completeLayer
        settlePiece.setPosition(xySnap[0], xySnap[1]);
        
        // The piece goes straight to doneLayer without a group. A centre past the right or bottom
        // edge, or more than one cell past the left or top edge, leaves it at (-1, -1).
        doneLayer.attachChild(settlePiece);
        
        sounds.getFirstSound().play();
      
        
    }

    enum PiecePosition {
     	LEFT(), TOP(), RIGHT(), BOTTOM();
        
        PiecePosition() {
        }
    }
      
}
