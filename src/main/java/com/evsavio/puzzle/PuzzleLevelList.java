package com.evsavio.puzzle;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.evsavio.kidsgames.LevelList;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.StreamUtils;

/**
 * The puzzle levels of the main menu, built from the level images in the assets.
 */
public class PuzzleLevelList extends LevelList {
    private static final long serialVersionUID = 4629354518907811342L;
    private static String TAG = "[COLD-PUZ-PuzzleLevelList]";

    public PuzzleLevelList(MainActivity activity) {
        super(activity);
    }

    /**
     * Adds level i+1 for names[i], in order, with a gridSizes[i] square grid and the pixel size of
     * the image prefix + names[i] + suffix under gfx/. The list registers itself on each level so
     * completions and unlocks reach it.
     */
    public void loadFromAssets(String prefix, String[] names, int[] gridSizes, String suffix) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (int i = 0; i < names.length; i++) {
            String path = prefix + names[i] + suffix;
            // An image that cannot be read keeps the unknown size, -1.
            options.outWidth = -1;
            options.outHeight = -1;
            InputStream in = null;
            try {
                in = mKidsGamesActivity.getAssets().open("gfx/" + path);
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                Log.e(TAG, "loadFromAssets() cannot read " + path, e);
            } finally {
                StreamUtils.close(in);
            }
            PuzzleLevel level = new PuzzleLevel(i + 1, gridSizes[i], gridSizes[i], path, options.outWidth, options.outHeight);
            level.addListener(this);
            add(level);
        }
    }
}
