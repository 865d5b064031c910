/*
 * Enumerates the four view edges: left, right, top and bottom.
 */
package com.galrarix.other.zlistview;

public enum DragEdge {

    //上下左右
    Left, Right, Top, Bottom
}
