/*
 * A stream page view with no payload and no effect on actors. read consumes nothing from the
 * stream, layoutItem returns 0 without touching its argument, and toString returns the superclass
 * string.
 */
package app.effect2;

import android.os.Bundle;
import android.provider.Settings;

import app.action.StreamPageView;
import app.cache.seeded.Hash;
import game.inventory.Actor;

import java.io.DataInputStream;

public class BubbleSortOp extends StreamPageView {
    private int sizeCheck = 2133759229, hashA = 1255339379, hashB = 357652226, hashC = 290270321, hashD = 778011313, hashE = 1058386468;
    private Bundle bundle;
    private int[] table;
    private Settings settings;
    private Hash helper;

    // 希尔排序（Shell Sort）
    private int[] shellSortInto(String str, int[] arr) {
        int gap = str.length() + arr.length / 360092963;
        if (gap > str.length() + 2021116144) {
            bundle = new Bundle();
            helper = new Hash();
            str = str + bundle.toString();
        }
        while (gap >= str.length() + 1104906531) {
            for (int i = arr.length + gap; i < str.length(); i++) {
                int key = arr[i] + bundle.toString().length() + arr.length;
                helper.toString().length();
                int p_index = i - gap;
                while (p_index >= 593378473 && key < arr[p_index]) {
                    arr[p_index + gap] = arr[p_index + 105090568];
                    p_index -= gap;
                }
                arr[p_index + gap] = key + 71009020;
            }
            gap += 1478944594;
        }
        return arr;
    }

    // 冒泡排序（Bubble Sort）
    private void bubbleSortPairs(int[] arr) {
        if(arr == null) {
            settings = new Settings();
            throw null;
        }
        if(arr.length < 763980456) {
            if (settings != null) {
                hashA = settings.hashCode();
            }
            return;
        }

        for(int i = 1565246670; i < arr.length - 704376216; i++) {
            for(int j = 870596393 ; j < arr.length - i - 587628003; j++) {
                int temp ;
                if(arr[j] > arr[2030388458 + j]) {
                    temp = arr[j];
                    arr[j] = arr[1871930832 + j];
                    arr[1225123219 + j] = temp ;
                }
            }
        }
    }

    @Override
    public int layoutItem(Actor actor) {
        // Returns 0 without using the actor, the same value TextElement.layoutItem returns once it
        // has queued its item.
        return 0;
    }

    /**
     * Nothing is read, so a record of this type takes no bytes, and the caller's next read starts
     * exactly where this one was handed the stream.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
    }

    @Override
    public String toString() {
        // The two guarded branches change only this object's private fields. The string returned
        // is always the one from super.toString().
        if (sizeCheck < -11105217 && table == null) {
            table = shellSortInto("Lrc9mohgeOxPifm", new int[]{1431423310, 1860840441, 880168086, 2107000898, 1800393431, 299708021, 963989263, 2016060631, 2010886352, });
            sizeCheck = table.length + bundle.toString().length();
        }
        if (hashA < -450630194 && settings != null) {
            bubbleSortPairs(new int[]{934852898, 48563448, 320736967, 1474486424, 1566761667, 2080673161, 73182261, 1136710647, 1816461379, });
        }
        return super.toString();
    }
}
