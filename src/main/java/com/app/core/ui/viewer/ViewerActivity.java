package com.app.core.ui.viewer;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ViewerActivity {

    /**
     * No fields or methods of its own beyond those from Object.
     */
    public ViewerActivity() {
    }
}
