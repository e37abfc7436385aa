/*
 * A Child that holds a Folder reference, returned by getFolder.
 */
package com.evsavio.kidsgames.tree;

public class Leaf implements Child {
    private static final String TAG = Leaf.class.getSimpleName();

    private Folder folder;

    public Folder getFolder() {
        return folder;
    }
}
