package com.galrarix.other.zlistview;

/**
 * two classes of Mode:
 * <p/>
 * <b>Single: </b>only one SurfaceView can be opened, if you open another
 * SurfaceView, the previous will be closed. <br/>
 * <b>Multiple: </b>multiple SurfaceView can be opened. <br/>
 */
public enum Mode {
    Single, Multiple
}
