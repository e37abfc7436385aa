/*
 * Draws a small grid over the lower-right part of a level's menu icon, with as many cells per side
 * as that level's puzzle uses. The grid is drawn three times: a black copy shifted one stroke
 * right and down, a gray copy shifted one stroke up and left, and the game-colored copy unshifted
 * on top.
 */
package com.evsavio.puzzle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evsavio.kidsgames.LevelState;
import com.evsavio.kidsgames.menu.LevelIconPainter;

import org.andengine.util.color.Color;

class GridPainter implements LevelIconPainter {
    private int[] argbColors;
    private int[] strokeDirections;
    final MainMenuScene scene;
    GridPainter(MainMenuScene scene) {
        this.scene = scene;
        // Colors are paired by index with strokeDirections: black with +1, gray with -1, game
        // color with 0.
        argbColors = new int[]{Color.BLACK_ARGB_PACKED_INT, new Color(0.5f, 0.5f, 0.5f, 1.0f).getARGBPackedInt(), new Color(GameManager.colors[0], GameManager.colors[1], GameManager.colors[2], 1.0f).getARGBPackedInt()};
        strokeDirections = new int[]{1, -1, 0};
    }

    @Override
    public void drawIcon(Canvas c, Paint p, LevelState level) {
        int w = c.getWidth();
        int h = c.getHeight();
        int x = (int) (w * .7f);
        int y = (int) (h * 0.7f);
        int ww = (int) (w * 0.2f);
        int hh = (int) (h * 0.2f);
        // The cell count comes from scene.gridSizes indexed by level number minus one, so level
        // numbers must run from 1 to 30. It is capped at the grid area in pixels so each cell is
        // at least one pixel. With a 128-pixel icon, ww is 25, and level 15 gives 3 columns of 8
        // pixels.
        int cols = Math.min(ww, scene.gridSizes[level.getLevel() - 1]);
        int rows = Math.min(hh, scene.gridSizes[level.getLevel() - 1]);
        int cw = ww / cols;
        int ch = hh / rows;
        int strokeWidth = Math.max(1, w / 64);
        int t;
        int s;
        int gridWidth = cw * cols;
        int gridHeight = ch * rows;
        p.setStrokeWidth(strokeWidth);
        for (int i = 0; i < 3; i++) {
            p.setColor(argbColors[i]);
            int dx = strokeDirections[i] * strokeWidth;
            t = x + dx;
            // Shifting each line start back by half a stroke and adding a full stroke to its
            // length makes horizontal and vertical lines overlap at the corners.
            s = -strokeWidth / 2;
            // draw horizontal lines
            int curY = y + dx;
            for (int j = 0; j <= rows; j++) {
                c.drawLine(t + s, curY, t + s + gridWidth + strokeWidth, curY, p);
                curY += ch;
            }
            // draw vertical lines
            t = y + dx + s;
            int curX = x + dx;
            for (int j = 0; j <= cols; j++) {
                c.drawLine(curX, t, curX, t + gridHeight + strokeWidth, p);
                curX += cw;
            }
        }
    }
}
