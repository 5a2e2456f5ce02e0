package com.FOK0vumyEsme.FOK3nFPgoaUKhfWTHN6IzCm.FOK8bgcSxWoVGUeevz;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class OverlayPainter {

    /**
     * Holds no fields, so constructing one has no side effects.
     */
    public OverlayPainter() {
    }
}
