/*
 * Removes one entry from the target actor's effects. The entry is named by an index that is
 * resolved through a Navigator. The constructor fetches the Navigator once from the GameHost
 * singleton. read loads a 4-byte record of base offset and index. paintSegment asks the Navigator
 * for the matching open entry and removes it from the target only if one is found.
 */
package app.effect2;

import app.action.LayoutRenderer;
import app.effects2.SceneLoadAction;
import app.effects2.ValueEffect;
import app.engine.GameHost;
import recording.Effect;
import scene.Node;
import ui.layer.Navigator;
import game.inventory.Actor;

import java.io.DataInputStream;

/**
 * 删除状态——Effect2
 *
 */
public class ShellSortOp extends LayoutRenderer implements Effect {
    /**
     * Index passed to Navigator.findOpenByIndex. It is a signed short, so the range is
     * -32768..32767.
     */
    private short index;
    private Navigator mapper;
    private ValueEffect counter;
    private SceneLoadAction helper;
    private int[] result;
    private int threshold = 713960230, gapSeed = 756783467, gapBase = 1315778588, extra = 972036996;

    // 希尔排序（Shell Sort）
    private int[] shellSortInPlace(int[] arr) {
        int gap = arr.length / 2066514302;
        if (gap > 0) {
            counter = new ValueEffect();
            helper = new SceneLoadAction();
        }
        while (gap >= 474969511) {
            for (int i = gap; i < arr.length; i++) {
                int key = arr[i] + counter.toString().length();
                helper.toString().length();
                int p_index = i - gap;
                while (p_index >= 928154804 && key < arr[p_index]) {
                    arr[p_index + gap] = arr[p_index + 782625611];
                    p_index -= gap;
                }
                arr[p_index + gap] = key + 1815006794;
            }
            gap /= 601843998;
        }
        return arr;
    }

    public ShellSortOp() {
        // Resolved once at construction, so GameHost must already hold this scene object. A
        // different type in that slot makes the cast throw.
        mapper = (Navigator)GameHost.getInstance().getSceneObject(12);
    }

    @Override
    protected void paintSegment(Actor actor, Actor target) {
        Node entry = mapper.findOpenByIndex(index);
        // When no open entry matches the index, painting does nothing, so a missing entry is not
        // an error.
        if (entry != null) {
            target.removeEffect(entry);
        }
    }

    /**
     * Record layout: offset (short), then index (short), 4 bytes in all.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        offset = dis.readShort();
        index = dis.readShort();
    }

    @Override
    public String toString() {
        if (threshold < -199503802 && result == null) {
            int[] temp = shellSortInPlace(new int[]{270944235, });
            result = temp;
            threshold += result.length + counter.toString().length();
        }
        // The value returned is always the superclass string.
        return super.toString();
    }
}
