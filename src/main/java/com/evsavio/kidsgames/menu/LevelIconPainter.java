/*
 * Callback that draws a level's state onto an icon canvas.
 */
package com.evsavio.kidsgames.menu;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evsavio.kidsgames.LevelState;

public interface LevelIconPainter {
    public void drawIcon(Canvas canvas,Paint paint, LevelState level);
}
