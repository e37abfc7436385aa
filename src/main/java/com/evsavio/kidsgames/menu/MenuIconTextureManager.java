/*
 * Packs one square icon per level into as many bitmap atlases as the rows need, and returns the
 * texture region for a global level index. The constructor fixes the cell size from the texture
 * size and column count. loadAtlases then creates each atlas, fills it cell by cell through
 * createTiledRegion and updateIcon, and loads it. Each cell's source comes from createSource,
 * which reads the level name as a resource or as an asset, wrapped for the painter when one is
 * set. getIconTextureRegion reads tiledRegions, so it needs loadAtlases to have run first.
 */
package com.evsavio.kidsgames.menu;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.evsavio.kidsgames.LevelList;
import com.evsavio.kidsgames.LevelState;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class MenuIconTextureManager implements IconTextureProvider {
    private static String LOG_TAG = "[COLD-KID-MenuIconTextureManager]";
    private static boolean DEBUG = false;
    protected LevelList levelList;
    private BitmapTextureAtlas[] textureAtlases;
    private TiledTextureRegion[] tiledRegions;
    private int cellSize;
    private IBitmapTextureAtlasSource[] sources;
    /**
     * Tallest atlas in pixels, which decides rows per atlas as maxSize / cellSize; the constructor
     * raises it to the texture width when that is wider.
     */
    private int maxSize = 2048;
    private int textureWidth, textureHeight, columns;
    private Context context;
    private String assetPathPrefix;
    private TextureManager textureManager;
    private AssetManager assetManager;
    /**
     * Package-visible so LevelIconDecorator can read it when decorating; when null, createSource
     * returns sources unwrapped.
     */
    LevelIconPainter painter;
    private int levelCount;

    public MenuIconTextureManager(int pTextureWidth, int pTextureHeight, int pColumns, LevelList pLevelList,
                                  Context pContext, String prefix,
                                  TextureManager textureManager, AssetManager assetManager, LevelIconPainter painter) {
        if (DEBUG)
            Log.d(LOG_TAG, "MenuIconTextureManager(" + pTextureWidth + "x" + pTextureHeight + ", " + pColumns + ", " + pLevelList.size() + ", " + prefix + ")");
        textureWidth = pTextureWidth;
        if (pTextureWidth > maxSize)
            maxSize = pTextureWidth;
        textureHeight = pTextureHeight;
        columns = pColumns;
        levelList = pLevelList;
        assetPathPrefix = prefix;
        this.context = pContext;
        this.textureManager = textureManager;
        this.assetManager = assetManager;
        this.painter  = painter;
        if (DEBUG) Log.v(LOG_TAG, "pLevelList.size(): " + pLevelList.size());
        // One slot per level, indexed by global level index. The previous source is kept here so
        // updateIcon can remove it before replacing it.
        sources = new IBitmapTextureAtlasSource[pLevelList.size()];
        levelCount = levelList.size();
        // Cells are square and sized from the larger texture dimension: 1024x768 with 4 columns
        // gives 1024 / 4 = 256, and integer division drops any remainder.
        cellSize = Math.max(textureWidth, textureHeight) / columns;
    }

    /**
     * Passes a null Context, which is only read when createSource builds a
     * ResourceTextureAtlasSource for a name with a colon.
     */
    public MenuIconTextureManager(int pTextureWidth, int pTextureHeight, int pColumns, LevelList pLevelList,
                                  String prefix,
                                  TextureManager textureManager, AssetManager assetManager, LevelIconPainter painter) {
        this(pTextureWidth, pTextureHeight, pColumns, pLevelList, null, prefix, textureManager, assetManager, painter);
    }


    /**
     * Delegates to updateIcon, which adds the cell's source to textureAtlases[pAtlas] and returns
     * its region.
     */
    private ITextureRegion createAtlasRegion(BitmapTextureAtlas pBitmapTextureAtlas, int pAtlas, int pIndex) {
        return updateIcon(pAtlas, pIndex);
    }

    /**
     * Every atlas but the last holds whole rows: columns * (maxSize / cellSize) icons, for example
     * 4 * (2048 / 256) = 32. The last holds the remaining icons. With a single atlas the count is
     * levelCount.
     */
    private TiledTextureRegion createTiledRegion(int atlasIndex) {

        if (DEBUG) Log.d(LOG_TAG, "createIconTiledBitmap(" + atlasIndex + ")");
        // With a single atlas every level fits in it.
        int nItems = levelCount;
        if (tiledRegions.length > 1) {
            int rows = (levelCount + columns - 1) / columns;
            if (DEBUG) Log.v(LOG_TAG, "mLevelCount: " + levelCount);
            if (DEBUG) Log.v(LOG_TAG, "mColumns: " + columns);
            if (DEBUG) Log.v(LOG_TAG, "lineCount: " + rows);
            if (DEBUG) Log.v(LOG_TAG, "mTiledTextureRegion.length: " + tiledRegions.length);
            if (atlasIndex != tiledRegions.length - 1) {
                if (DEBUG) Log.v(LOG_TAG, "Full atlas size");
                nItems = columns * (int) Math.floor(maxSize / cellSize);
                if (DEBUG) Log.v(LOG_TAG, "nItems: " + nItems);
                if (DEBUG) Log.v(LOG_TAG, "(int)Math.floor(mMax/mIconSize): " + (int) Math.floor(maxSize / cellSize));
            } else {
                if (DEBUG) Log.v(LOG_TAG, "Partial atlas size");
                // Example: 40 levels, 4 columns, 8 rows per atlas and 2 atlases give 40 - 1 * 32 =
                // 8 icons in the last atlas.
                nItems = levelCount - (textureAtlases.length-1) * columns * (int) Math.floor(maxSize / cellSize);
                if (DEBUG) Log.v(LOG_TAG, "mIconsBitmapTextureAtlas.length: " + textureAtlases.length);
                if (DEBUG) Log.v(LOG_TAG, "(int)Math.floor(mMax/mIconSize): " + (int) Math.floor(maxSize / cellSize));
            }
        }

        if (DEBUG) Log.v(LOG_TAG, "nItems: " + nItems);

        // Local index i lands at column i % columns and row i / columns; the cast expects
        // createFromSource to return a TextureRegion.
        TextureRegion[] textures = new TextureRegion[nItems];
        for (int currentIcon = 0; currentIcon < nItems; currentIcon++)
            textures[currentIcon] = (TextureRegion) createAtlasRegion(textureAtlases[atlasIndex], atlasIndex, currentIcon);

        // The tiled region groups the cell regions so getIconTextureRegion can pick one by local
        // index.
        return new TiledTextureRegion(textureAtlases[atlasIndex], textures);
    }

    @Override
    public ITextureRegion getIconTextureRegion(final int pIndex) {
        ITextureRegion result;
        // Whole atlases are subtracted from the global index: with 32 icons per atlas, index 35
        // gives atlas 1 and local index 3.
        if (tiledRegions.length > 1) {  // Multiple atlases case
            int atlas = 0;
            int index = pIndex;

            while (index > columns * (int) Math.floor(maxSize / cellSize) - 1) {
                index -= columns * (int) Math.floor(maxSize / cellSize);
                atlas++;
            }

            if (DEBUG) Log.v(LOG_TAG, "getIconTextureRegion(int pIndex=" + pIndex + ")");
            if (DEBUG) Log.v(LOG_TAG, "Atlas=" + atlas);
            if (DEBUG) Log.v(LOG_TAG, "Index=" + index);
            result = tiledRegions[atlas].getTextureRegion(index);
        } else {
            // With one atlas the global index is already the local index.
            result = tiledRegions[0].getTextureRegion(pIndex);
        }
        return result;
    }


    /**
     * Public so a single cell can be rebuilt later. Example with 4 columns of 256-pixel cells and
     * 32 icons per atlas: pAtlas 1 and pIndex 3 give offsets (768, 0) and global slot 32 * 1 + 3 =
     * 35.
     */
    public ITextureRegion updateIcon(final int pAtlas, final int pIndex) {
        if (DEBUG) Log.d(LOG_TAG, "updateIcon(" + pAtlas + ", " + pIndex + ")");
        int offsetX = (pIndex % columns) * cellSize;
        int offsetY = (pIndex / columns) * cellSize;

        IBitmapTextureAtlasSource source = sources[(columns * (int) Math.floor(maxSize / cellSize)) * pAtlas + pIndex];

        // Removing the old source at the same offsets keeps the atlas from holding two sources for
        // one cell.
        if (source != null) {
            textureAtlases[pAtlas].removeTextureAtlasSource(source, offsetX, offsetY);
        }

        // The new source is stored in its slot before being placed, so a later call can find and
        // remove it.
        source = sources[(columns * (int) Math.floor(maxSize / cellSize)) * pAtlas + pIndex] = createSource((columns * (int) Math.floor(maxSize / cellSize)) * pAtlas + pIndex);

        // createFromSource adds the source to the atlas at the given offsets and returns a region
        // covering it.
        return BitmapTextureAtlasTextureRegionFactory.createFromSource(textureAtlases[pAtlas], source, offsetX, offsetY);
    }

    /**
     * pIndex is the global level index into levelList. Sources are built at (0, 0) with cellSize
     * sides; updateIcon gives the real position when adding them.
     */
    protected IBitmapTextureAtlasSource createSource(final int pIndex) {
        LevelState level = levelList.get(pIndex);
        IBitmapTextureAtlasSource source;
        // A colon in the level name selects a resource source built with the Context; otherwise
        // the name is appended to the asset path prefix.
        boolean isUri = level.getName().contains(":");
        if (isUri==true)
            source = new ResourceTextureAtlasSource(context,level.getName(), 0, 0, cellSize, cellSize);
        else {
            String icon = assetPathPrefix + level.getName();
            source = new AssetTextureAtlasSource(assetManager, icon, 0, 0, cellSize, cellSize);
        }

        // With a painter, the source is wrapped so the painter draws over the loaded bitmap for
        // this level.
        if (painter!=null)
            return new LevelIconDecorator(this, source, level);
        return source;
    }

    /**
     * Builds, fills and loads the atlases once; later calls do nothing until unloadAtlases has
     * dropped them.
     */
    public void loadAtlases() {
        // Rows by ceiling division: 40 levels in 4 columns give 10.
        int rows = (levelCount + columns - 1) / columns;
        // Every atlas takes the full texture width; only the height varies.
        int width = textureWidth, height;

        if(textureAtlases == null){

            // Enough atlases for all rows at maxSize / cellSize rows each. For example, 256-pixel
            // cells and 10 rows give 8 rows per atlas, so 2 atlases.
            int rowsPerAtlas = (int) Math.floor(maxSize / cellSize);
            textureAtlases = new BitmapTextureAtlas[(rows + rowsPerAtlas - 1) / rowsPerAtlas];
            tiledRegions = new TiledTextureRegion[(rows + rowsPerAtlas - 1) / rowsPerAtlas];

            if (DEBUG) Log.v(LOG_TAG, "Creating texture map:");
            if (DEBUG) Log.v(LOG_TAG, "Number of Texture Atlases: " + textureAtlases.length);
            if (DEBUG) Log.v(LOG_TAG, "Number of tiles per atlas=" + columns * (int) Math.floor(maxSize / cellSize));
            if (DEBUG) Log.v(LOG_TAG, "Atlas dimensions=" + columns * cellSize + "x" + cellSize * (int) Math.floor(maxSize / cellSize));
            if (DEBUG) Log.v(LOG_TAG, "Last Atlas dimensions=" + columns * cellSize + "x" + cellSize * (rows - ((textureAtlases.length-1) * (int) Math.floor(maxSize / cellSize))));

            for (int i = 0; i < textureAtlases.length; i++) {

                // Height is all rows when they fit within maxSize. Otherwise full atlases get
                // rowsPerAtlas rows and the last gets the rest: with 256-pixel cells and 10 rows,
                // atlas 0 is 2048 high and atlas 1 is 256 * (10 - 8) = 512.
                height = cellSize * rows;
                if (height > maxSize && i < (textureAtlases.length - 1))
                    height = cellSize * (int) Math.floor(maxSize / cellSize);
                if (height > maxSize && i == textureAtlases.length - 1) {
                    height = cellSize * (rows - ((textureAtlases.length-1) * (int) Math.floor(maxSize / cellSize)));
                }
                if (DEBUG) Log.v(LOG_TAG, "Creating texture atlas " + i + " " + width + "x" + height);
                // The atlas must exist before createTiledRegion adds its sources, and load runs
                // only after every cell of that atlas has been added.
                textureAtlases[i] = new BitmapTextureAtlas(textureManager, width, height);
                tiledRegions[i] = createTiledRegion(i);
                textureAtlases[i].load();
            }
        }
    }

    /**
     * Unloads each atlas and drops them, so a later loadAtlases builds them again. tiledRegions and
     * sources keep their references.
     */
    public void unloadAtlases(){

        if(textureAtlases != null){
            for (int i = 0; i < textureAtlases.length; i++) {
                if(textureAtlases[i] != null){
                    textureAtlases[i].unload();
                    textureAtlases[i] = null;
                }
            }
            textureAtlases = null;
        }
    }


}
