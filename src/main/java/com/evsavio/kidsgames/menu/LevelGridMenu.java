package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.LevelList;
import com.evsavio.kidsgames.LevelState;

import java.util.ArrayList;


/**
 * Screen-sized scrolling grid at 0,0 of its scene with one MenuLevel tile per level of a list, in
 * snake order: odd rows run right to left.
 */
public class LevelGridMenu extends ScrollRectangle {
    protected KidsGamesActivity activity;
    protected MenuResources resources;
    private final ArrayList<MenuLevel> tiles;
    private MenuIconTextureManager ownIcons = null;

    public LevelGridMenu(KidsGamesActivity activity, MenuActionListener listener, LevelList list,
                         MenuResources r, MenuTextures t) {
        this(activity, listener, list, r, t, 5);
    }

    public LevelGridMenu(KidsGamesActivity activity, MenuActionListener listener, LevelList list,
                         MenuResources r, MenuTextures t, int columnCount) {
        super(activity.getScreenSize().x, activity.getScreenSize().y, t, activity.getVertexBufferObjectManager());
        this.activity = activity;
        this.resources = r;

        // Gaps of width / (3 * columnCount + 1) and tiles twice as wide fill the width with exactly
        // columnCount columns; layout computes the same gap again, and the lower minGap leaves room
        // for rounding. The arrows sit in the outer half of the left gap, which the blocker squares
        // (half a gap wider than their cells) leave free.
        gap = getWidth() / (3 * columnCount + 1);
        setItemSize(2 * gap);
        setMinGap(0.9f * gap);
        setRailWidth(gap / 2);
        setReversed(true);

        IconTextureProvider icons = createIconProvider(list, r);
        tiles = new ArrayList<MenuLevel>();
        for (int i = 0; i < list.size(); i++) {
            MenuLevel tile = new MenuLevel(activity, listener, list.get(i), 0, 0, itemSize, itemSize, r,
                    activity.getVertexBufferObjectManager());
            tile.initSprites(icons.getIconTextureRegion(i));
            tiles.add(tile);
        }
        setShapes(tiles);
    }

    /**
     * Icons by index in the list. This menu loads atlases of its own from the level names: asset
     * paths, or URIs when they contain ':'.
     */
    protected IconTextureProvider createIconProvider(LevelList list, MenuResources r) {
        ownIcons = new MenuIconTextureManager(1024, 1024, 4, list, activity, "gfx/",
                activity.getTextureManager(), activity.getAssets(), null);
        ownIcons.loadAtlases();
        return ownIcons;
    }

    /**
     * The tile of the level with this number, or null.
     */
    MenuLevel findMenuLevel(int levelNumber) {
        for (MenuLevel tile : tiles) {
            if (tile.getLevelNumber() == levelNumber)
                return tile;
        }
        return null;
    }

    public MenuLevel findMenuLevel(LevelState level) {
        for (MenuLevel tile : tiles) {
            if (tile.getLevel() == level)
                return tile;
        }
        return null;
    }

    /**
     * Arrows are built by layout.
     */
    void createArrows() {
    }

    /**
     * Plays the unlock animation of levels unlocked while the menu was away; call it once the
     * tiles are attached.
     */
    void playUnlockAnimations() {
        for (MenuLevel tile : tiles)
            tile.setRecentlyUnlockedActions();
    }

    public void setTouchListener(MenuTouchListener listener) {
        for (MenuLevel tile : tiles)
            tile.setListener(listener);
    }

    /**
     * Sets the header; call it before layout.
     */
    public void setHeader(ScrollHeader header) {
        this.header = header;
    }

    public float getScrollOffset() {
        return getScrollY();
    }

    public void scroll(boolean up) {
        scrollByStep(up);
    }

    /**
     * A scene drops its menu when it is taken down and builds a new one next time, so the tiles
     * stop following their levels (a stale tile would use up the flag of a later unlock), their
     * timer threads end and the menu's own atlases are freed.
     */
    @Override
    public void onDetached() {
        super.onDetached();
        for (MenuLevel tile : tiles) {
            tile.level.removeListener(tile);
            tile.clickTimer.cancel();
            tile.touchTimer.cancel();
        }
        if (ownIcons != null)
            ownIcons.unloadAtlases();
    }
}
