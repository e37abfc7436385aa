/*
 * Keeps Child entries in insertion order, appended by addChild.
 */
package com.evsavio.kidsgames.tree;

import java.util.ArrayList;

public class Node {
    ArrayList<Child> children = new ArrayList<Child>();

    public void addChild(Child child) {
        children.add(child);
    }

}
