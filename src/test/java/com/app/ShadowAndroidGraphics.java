package com.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's GPU check: the device the host plays supports OpenGL ES 2.0 (Robolectric has no EGL to ask). */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    /**
     * Every test sees OpenGL ES 2.0 as supported. A test of the unsupported path needs a different
     * shadow.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
