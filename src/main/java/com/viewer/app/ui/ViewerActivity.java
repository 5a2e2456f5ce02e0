package com.viewer.app.ui;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ViewerActivity {
    /**
     * No fields or methods of its own beyond those from Object.
     */
    public ViewerActivity() {
    }
}
