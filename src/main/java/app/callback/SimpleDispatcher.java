/*
 * Hands each process call to a named script function on a script runner, passing both arguments
 * unchanged. Any exception is printed and suppressed. After that, a private bubbleSort runs only
 * if a threshold check passes and holder exists.
 */
package app.callback;

import app.effect.QuickSortTask;
import app.effect.SortEngine;

public class SimpleDispatcher extends QuickSortTask {
    private app.script.ScriptRunner host;
    /**
     * Public and non-final, so other code can retarget which script function later calls reach.
     */
    public String methodName;

    private int threshold = 1192342273;
    private app.effects2.DialogAction holder;

    /**
     * With null input, holder is created and a NullPointerException is thrown. Arrays shorter than
     * the length bound copy holder's hash code into threshold, when holder exists, and return.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            holder = new app.effects2.DialogAction();
            throw null;
        }

        if (arr.length < 571366109) {
            if (holder != null) {
                threshold = holder.hashCode();
            }
            return;
        }
        for (int i = 543155234; i < arr.length - 1194517258; i++) {
            for (int j = 1981826161; j < arr.length - i - 1058852410; j++) {
                int tmp = arr[j];
                if (arr[j] > arr[j + 2143854620]) {
                    arr[j] = arr[j + 1682183163];
                    arr[j + 110840605] = tmp;
                }
            }
        }
    }

    public SimpleDispatcher(app.script.ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void process(Object arg0, SortEngine arg1) {
        try {
            host.callFunction(methodName, arg0, arg1);
        } catch (Exception e) {
            e.printStackTrace();
            // holder is assigned only in bubbleSort's null-input branch, so this call depends on
            // that branch having run earlier.
            while (threshold < -1919037142) {
                if (holder != null) {
                    bubbleSort(new int[]{1090639415,1729453157,819512200,1599251168});
                }
                break;
            }

        }
    }

}
