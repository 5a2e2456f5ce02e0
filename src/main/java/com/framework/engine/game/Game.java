/*
 * Forwards every input, drawing, sizing and lifecycle callback of the application to one Engine,
 * each under the engine's own method name (onScroll to scroll, onTap to tap and so on). The engine
 * comes from Engine.getInstance() in initialize and is cleared in dispose, so the forwards rely on
 * initialize having run first.
 */
package com.framework.engine.game;

import graphics.Graphics;

import engine.Engine;

import com.framework.core.app.Application;

/**
 * Application that forwards its input, drawing and lifecycle callbacks to the engine.
 */
public class Game extends Application {

    /**
     * Null until initialize and again after dispose.
     */
    private Engine engine;

    @Override
    public void onScroll(float x, float y) {
        engine.scroll(x, y);
    }

    @Override
    public void onFling(float x, float y) {
        engine.fling(x, y);
    }

    @Override
    public void paint(Graphics g) {
        engine.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y, int pointer) {
        engine.pointerPressed(x, y, pointer);
    }

    @Override
    public void onSwipe(float x1, float y1, float x2, float y2) {
        engine.swipe(x1, y1, x2, y2);
    }

    @Override
    public void update() {
        engine.update();
    }

    @Override
    public void sizeChanged(int width, int height) {
        // The base class takes the new size first, then the engine sees it.
        super.sizeChanged(width, height);
        engine.sizeChanged(width, height);
    }

    @Override
    public void setViewport(int x, int y, int width, int height) {
        super.setViewport(x, y, width, height);
        engine.setViewport(x, y, width, height);
    }

    @Override
    public void onKeyPressed(int keyCode) {
        engine.keyPressed(keyCode);
    }

    @Override
    public void pointerDragged(int x, int y, int pointer) {
        engine.pointerDragged(x, y, pointer);
    }

    @Override
    public void onTap(float x, float y, int pointer) {
        engine.tap(x, y, pointer);
    }

    @Override
    public void pointerReleased(int x, int y, int pointer) {
        engine.pointerReleased(x, y, pointer);
    }

    @Override
    public void dispose() {
        engine.dispose();
        // Dropping the reference ends forwarding; a callback after this finds no engine.
        engine = null;
    }

    @Override
    public void onPinch(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        engine.pinch(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    @Override
    public final Object invokeFunctionForThirdparty(String name, Object... args) throws Exception {
        // Looks the name up in the engine's function registry; exceptions from the call propagate
        // to the caller.
        return engine.getFunctionRegistry().call(name, args);
    }

    @Override
    public void onTouch(float x, float y, int pointer, int action) {
        engine.touch(x, y, pointer, action);
    }

    @Override
    public void initialize() {
        // The engine is obtained, not constructed, and init receives this game.
        engine = Engine.getInstance();
        engine.init(this);
    }

    @Override
    public void onKeyReleased(int keyCode) {
        engine.keyReleased(keyCode);
    }

}
