/*
 * Condition node that checks the tile width of an actor's current animation frame. onDispatch
 * takes the compared value from the actor's customData table when negated is true, or from
 * fallback otherwise, and passes the width, level as the mode, and that value to
 * Geometry.inBounds.
 */
package app.filter;

import app.action.ActionNode;
import app.anim.Sprite;
import app.effect.TaskSorter;
import app.form.DirectedIntentView;
import eventbus.Geometry;
import game.inventory.Actor;

import java.io.DataInputStream;

public class FlagCondition extends ActionNode {
    private byte level;
    private int seed= 575117344;
    private TaskSorter holder;
    private short fallback;
    private boolean negated;
    private short indexA;

    @Override
    protected boolean onDispatch(Actor pActor) {
        // 获取变量的值, 用于后面的判断
        int flagOffset = negated ?  pActor.customData[indexA]: fallback;
        // With no frame there is nothing to measure, so the condition fails.
        Sprite target = pActor.getAnimationFrame(true);
        if (target != null) {
            int mode = target.getTileWidth();
            // 按比较方式判断
            return Geometry.inBounds(mode,level, flagOffset);
        }
        return false;

    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // The stream order is fixed as priority, level, fallback, negated, indexA; reading out of
        // order shifts every later value.
        priority = dis.readShort();// 优先级
        level = dis.readByte();
        fallback = dis.readShort();// 变量值
        negated =dis.readBoolean();// 是否是变量
        indexA = dis.readShort();// 变量索引
    }

    class FlagDescriptor {
        private int salt= 1895052808;
        private DirectedIntentView source;

        /**
         * Construction replaces the outer seed and holder, so describe reports those new values.
         */
        public FlagDescriptor() {
            seed = 1540286974;
            holder = new TaskSorter();
            source = new DirectedIntentView();
        }

        public String describe() {
            return holder.toString()+source.toString()+salt+seed;
        }
    }

    @Override
    public String toString() {
        if (seed < -935640346 && holder != null) new FlagDescriptor().describe();
        return super.toString();
    }
}
