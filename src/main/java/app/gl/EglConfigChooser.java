/*
 * Picks an EGLConfig for GLSurfaceView in two steps. chooseConfig asks EGL for every config
 * matching a fixed spec of at least 4 bits per colour channel plus the renderable type in
 * configSpec, and findBestConfig ranks those configs against the sizes given to the constructor.
 * The first choice is an exact RGBA match with enough multisample or coverage samples, then an
 * exact RGBA match, then a 5-6-5 config with no alpha. Each candidate must also meet the requested
 * depth and stencil sizes. The constructor's colour sizes are not part of configSpec and only
 * steer the ranking.
 */
package app.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

// EGL 配置选择器
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    protected int sampleCount;

    protected final int[] configSpec;

    public EglConfigChooser(int r, int g, int b, int a, int depth, int stencil, int samples) {
        redSize = r;
        greenSize = g;
        blueSize = b;
        alphaSize = a;
        depthSize = depth;
        stencilSize = stencil;
        sampleCount = samples;
        // Attribute list for eglChooseConfig, written as key/value pairs and ended by EGL_NONE.
        configSpec = new int[] {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                0x3040, 4, // EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT
                EGL10.EGL_NONE
        };
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int num[] = new int[1];
        // The first call passes a null array and only reports how many configs match, so the
        // second call can use an array of exactly that size.
        egl.eglChooseConfig(display, configSpec, null, 0, num);
        int numConfigs = num[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, configSpec, configs, numConfigs, num);
        // findBestConfig returns null when no config passes its depth, stencil and colour rules,
        // and chooseConfig hands that null back unchanged.
        EGLConfig config = findBestConfig(egl, display, configs);

        return config;
    }

    // 找到最合适的 Config
    public EGLConfig findBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

        EGLConfig matchingConfig = null;
        EGLConfig compromiseConfig = null;
        EGLConfig compromiseConfig2 = null;

        for (EGLConfig anEglConfig : configs) {

            int d = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_STENCIL_SIZE, 0);

            // Configs with too little depth or stencil are skipped entirely, so none of the three
            // fallbacks can pick them.
            if ((d >= depthSize) && (s >= stencilSize)) {
                int r = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_RED_SIZE, 0);
                int g = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_GREEN_SIZE, 0);
                int b = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_BLUE_SIZE, 0);
                int a = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_ALPHA_SIZE, 0);

                if (compromiseConfig == null) {
                    // The first config that is exactly 5-6-5 with no alpha is kept as the last
                    // fallback.
                    if ((r == 5) && (g == 6) && (b == 5) && (a == 0)) {
                        compromiseConfig = anEglConfig;
                    }
                }

                if (matchingConfig == null) {
                    if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                        matchingConfig = anEglConfig;
                        // With sampleCount 0, the loop stops at the first exact match. No earlier
                        // config can have set compromiseConfig2, because that also needs an exact
                        // match, which would already have stopped the loop, so this config becomes
                        // the result.
                        if (sampleCount == 0) {
                            break;
                        }
                    }
                }

                int supportsSampleBuffers = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_SAMPLE_BUFFERS, 0);
                int samples = getConfigAttrib(egl, display, anEglConfig, EGL10.EGL_SAMPLES, 0);
                // Requires EGL_SAMPLE_BUFFERS of 1 and at least sampleCount samples. With
                // sampleCount 4, an exact RGBA match with 4 samples qualifies and one with 2 does
                // not. The continue skips the coverage check, which cannot change a config already
                // chosen.
                if (compromiseConfig2 == null) {
                    if (supportsSampleBuffers == 1) {
                        if (samples >= sampleCount) {
                            if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                                compromiseConfig2 = anEglConfig;
                                continue;
                            }
                        }
                    }
                }

                // NVIDIA coverage sampling: EGL_COVERAGE_BUFFERS_NV / EGL_COVERAGE_SAMPLES_NV
                int supportsSampleBuffers1 = getConfigAttrib(egl, display, anEglConfig, 0x30E0, 0);
                int samples1 = getConfigAttrib(egl, display, anEglConfig, 0x30E1, 0);
                if (compromiseConfig2 == null) {
                    if (supportsSampleBuffers1 == 1) {
                        if (samples1 >= sampleCount) {
                            if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
                                compromiseConfig2 = anEglConfig;
                            }
                        }
                    }
                }

            }
        }

        EGLConfig result = null;
        // The multisampled match wins over the plain exact match, which wins over the 5-6-5
        // fallback.
        if (compromiseConfig2 != null) {
            result = compromiseConfig2;
        } else if (matchingConfig != null) {
            result = matchingConfig;
        } else {
            result = compromiseConfig;
        }

        return result;
    }

    /**
     * A single-element output array shared by every getConfigAttrib call instead of allocating one
     * per query.
     */
    private int[] configValueBuffer = new int[1];

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // Returns the queried value, or defaultValue when eglGetConfigAttrib reports failure.
        if (egl.eglGetConfigAttrib(display, config, attribute, configValueBuffer)) {
            return configValueBuffer[0];
        }
        return defaultValue;
    }
}
