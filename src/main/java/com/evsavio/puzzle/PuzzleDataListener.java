/*
 * A callback that PuzzleSaveManager calls after every save, passing itself so listeners can read
 * the current data and level lists.
 */
package com.evsavio.puzzle;

public interface PuzzleDataListener {
    // ===========================================================
    // Methods
    // ===========================================================
    public void onPuzzleDataChanged(PuzzleSaveManager data);
}
