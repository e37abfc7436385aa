/*
 * Describes one puzzle level: its rows and columns, the source image and the textures cut from
 * that image. Cell size is derived from texture size and grid, and stays -1 until both are
 * positive. loadTextures builds one atlas from either an asset path or a content URI and cuts it
 * into columns by rows tiles, or builds a PieceBoard when the grid flag is set. release unloads
 * what loadTextures built. The row and column division arrays are only stored and returned here.
 */
package com.evsavio.puzzle;

import android.net.Uri;
import android.util.Log;

import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.input.UriTextureAtlasSource;
import com.evsavio.puzzle.pieces.PieceBoard;
import com.evsavio.puzzle.pieces.PieceTexture;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class PuzzleLevel extends LevelState {
    // ===========================================================
    // Constants
    // ===========================================================
    private static String TAG = "[COLD-PUZ-PuzzleLevel]";
    /**
     * Guards the constructor's debug log; false here.
     */
    private static boolean DEBUG = false;

    // ===========================================================
    // Fields
    // ===========================================================
    private final int rows;
    /**
     * rows and columns are fixed per level. toIndex, the cell size and the tiled region all depend
     * on them.
     */
    private final int columns;
    private float cellWidth;
    private float cellHeight;
    private BitmapTextureAtlas textureAtlas;
    private TextureRegion textureRegion;
    private TiledTextureRegion tiledRegion;
    private PieceBoard puzzleBoard;
    private int sourceIndex;
    private int spareIndex;
    /**
     * When true, imagePath is loaded as an asset path at the constructor's texture size. When
     * false, it is parsed as a URI and the image's own size is used.
     */
    private boolean usesAsset = true;
    private String imagePath;
    private int textureWidth;
    private int textureHeight;
    private boolean gridEnabled;
    private int[][] rowDivisions = null;
    private int[][] columnDivisions = null;
    // ===========================================================
    // Constructors
    // ===========================================================
    public PuzzleLevel(int level, int rows, int columns, String name) {
        // Passes -1 for the texture size, and therefore for both indexes, so the cell size stays
        // -1 until a URI image supplies real sizes.
        this(level, rows, columns, name, -1, -1);
    }

    public PuzzleLevel(int level, int rows, int columns, String name, int textureWidth, int textureHeight) {
        // Passes the texture width and height also as sourceIndex and spareIndex, and name as
        // imagePath.
        this(level, rows, columns, name, textureWidth, textureHeight, name, textureWidth, textureHeight);
    }

    /**
     * Every other constructor ends here, and the cell size is computed at once from the given
     * texture size.
     */
    public PuzzleLevel(int level, int rows, int columns, String name, int sourceIndex, int spareIndex, String imagePath, int textureWidth, int textureHeight) {
        super(level, name);
        if (DEBUG == true) {
            Log.d(TAG, "PuzzleLeve()");
        }
        this.rows = rows;
        this.columns = columns;
        this.sourceIndex = sourceIndex;
        this.spareIndex = spareIndex;
        this.imagePath = imagePath;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.gridEnabled = false;
        computeCellSize();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    private void computeCellSize() {
        // Integer division happens before the floor, so fractions are dropped: a 1000-pixel width
        // over 3 columns gives 333. A non-positive size or grid gives -1 for both cell sizes.
        if (rows > 0 && columns > 0 && this.textureWidth > 0 && this.textureHeight > 0) {
            this.cellWidth = (float) Math.floor(this.textureWidth / this.columns);
            this.cellHeight = (float) Math.floor(this.textureHeight / this.rows);
        } else {
            this.cellWidth = -1;
            this.cellHeight = -1;
        }
    }

    public int[][] getRowDivisions() {
        return rowDivisions;
    }

    public int[][] getColumnDivisions() {
        return columnDivisions;
    }

    /**
     * Nulls each field after releasing it, so a second call does nothing and a later loadTextures
     * builds a new atlas.
     */
    public void release() {
        if (puzzleBoard != null) {
            puzzleBoard.releaseTextures();
            puzzleBoard = null;
        }
        if (textureAtlas != null) {
            textureAtlas.unload();
            textureAtlas = null;
        }
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    public float getCellWidth() {
        return cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    public boolean isUsesAsset() {
        return usesAsset;
    }

    public void setUsesAsset(boolean value) {
        this.usesAsset = value;
    }

    public String getImagePath() {
        return imagePath;
    }

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }

    public TiledTextureRegion getTiledRegion() {
        return tiledRegion;
    }

    public PieceBoard getPuzzleBoard() {
        return puzzleBoard;
    }

    public float getTextureWidth() {
        return this.textureWidth;
    }

    public float getTextureHeight() {
        return this.textureHeight;
    }

    /**
     * Uses the texture size, not the cell size; a 1024 by 768 texture gives about 1.333.
     */
    public float getAspectRatio() {
        return (float) this.textureWidth / (float) this.textureHeight;
    }

    /**
     * Uses the floored cell sizes, so the result can differ slightly from the texture ratio scaled
     * by the grid. When the size is unknown, both cell sizes are -1 and the ratio is 1.
     */
    public float getCellAspectRatio() {
        return this.cellWidth / this.cellHeight;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    public int toIndex(int row, int col) {
        // Row-major index: with 3 columns, row 1 and column 2 give 5.
        return (columns * row) + col;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    /**
     * The atlas and regions are built only on the first call or after release, but the atlas load
     * at the end runs on every call.
     */
    public void loadTextures(MainActivity activity) {
        if (this.textureAtlas == null) {
            if (usesAsset == true) {
                // The atlas size comes from the stored texture size, so asset levels need a real
                // size from their constructor.
                this.textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), textureWidth, textureHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                this.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.textureAtlas, activity, this.imagePath, 0, 0);
                if (gridEnabled == false) {
                    // Cuts the same image, at the same origin, into columns by rows tiles.
                    this.tiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.textureAtlas, activity, this.imagePath, 0, 0, columns, rows);
                }
            } else {
                UriTextureAtlasSource source = UriTextureAtlasSource.create(activity, Uri.parse(imagePath));
                // URI images replace the stored size with the image's own size, and the cell size
                // is recomputed before the atlas is created.
                textureWidth = source.getTextureWidth();
                textureHeight = source.getTextureHeight();
                computeCellSize();
                this.textureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), textureWidth, textureHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
                this.textureRegion = TextureRegionFactory.createFromSource(this.textureAtlas, source, 0, 0);
                if (gridEnabled == false) {
                    this.tiledRegion = TextureRegionFactory.createTiledFromSource(this.textureAtlas, source, 0, 0, columns, rows);
                }
            }
            if (gridEnabled == true) {
                puzzleBoard = new PieceBoard(activity, this);
                puzzleBoard.buildPieces();
                for (PieceTexture p : puzzleBoard.getPieceTextures()) {
                    p.attachTabTextures(textureRegion);
                }
            }
            activity.getEngine().getTextureManager().loadTexture(this.textureAtlas);
        }
        this.textureAtlas.load();
    }

    public void setRowDivisions(int[][] rowDivisions) {
        this.rowDivisions = rowDivisions;
    }

    public void setColumnDivisions(int[][] columnDivisions) {
        this.columnDivisions = columnDivisions;
    }

}
