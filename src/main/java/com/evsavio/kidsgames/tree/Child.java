/*
 * Marker interface with no members; Node stores its implementors as children.
 */
package com.evsavio.kidsgames.tree;

public interface Child {
}
