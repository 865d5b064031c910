/*
 * Stand-in for the download listener of a download-manager library that the app names only by
 * its shortened names (cn.a.a.*; the library is not identified). Each step does nothing unless
 * the app overrides it; a(int, String) lets the download go on.
 */
package cn.a.a.e;

import java.io.File;

public class b_2 {
    /** Connected (state 1) or not (0), with a note; false stops the download. */
    public boolean a(int connectState, String tip) {
        return true;
    }

    /** The download starts into downloadPath/fileName. */
    public void a(String downloadPath, String fileName) {
    }

    /** Percent done. */
    public void a(int progress) {
    }

    public void a(File file) {
    }

    public void a(String errorInfo) {
    }
}
