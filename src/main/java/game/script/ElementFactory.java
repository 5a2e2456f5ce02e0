/*
 * Turns the short type codes that RuleEntry.readRule reads from the stream into filter controllers
 * and queue effects, and can itself be disposed.
 */
package game.script;

import app.lifecycle.Disposable;

/**
 * 元素工厂接口
 */
public interface ElementFactory extends Disposable  {
    ActorController createFilter(int type);
    Effect createElement(int type);
}
