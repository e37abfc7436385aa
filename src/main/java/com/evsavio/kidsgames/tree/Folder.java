/*
 * A Node subclass with no members of its own.
 */
package com.evsavio.kidsgames.tree;

public class Folder extends Node {
}
