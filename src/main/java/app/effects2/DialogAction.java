/*
 * Decodes a mode and a dialog id. When applied, it builds and shows a dialog form through the UI
 * manager and then acts on the game host by mode. Mode 0 gives the dialog to the list screen in
 * state 8 and switches to that state; mode 1 hides the game form; mode 2 closes it; any other mode
 * does neither. apply returns 1, 2, 2 or 0 for these cases, and read must run before apply.
 */
package app.effects2;

import android.os.Build;

import app.cache.Cache;
import app.effects.ListScreen;
import app.engine.GameHost;
import app.factory.PluginLoader;
import app.form.DirectionPad;
import app.form.Form;
import app.form.UiManager;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class DialogAction extends Effect
{
    /** Mode of the effect. */
    private byte mode;

    /** Identifier of the dialog to create. */
    private short dialogId;

    private int stampA;
    private int[] cachedSorted;
    private Cache radixHelper;
    private int minBound;
    private int maxBound;
    private PluginLoader shellHelper;
    private DirectionPad sortAction;
    private int threshold;
    private int stampB;
    private Build deviceBuild;

    {
        stampA = 1903966776;
        minBound = 530327664;
        maxBound = 1589356399;
        threshold = 232402193;
        stampB = 252461481;
    }

    @SuppressWarnings("all")
    private int[] shellSort(int []arr)
    {
        int x = arr.length / 1278095614;

        if (x > 0)
        {
            sortAction = new DirectionPad();
            shellHelper = new PluginLoader();
        }

        while (x >= 1340810701)
        {
            int i = x;

            while (i < arr.length)
            {
                int k = arr[i] + sortAction.toString().length();

                shellHelper.toString().length();

                int j = i - x;

                while (j >= 1155139823
                        && k < arr[j])
                {
                    arr[j + x] = arr[j + 1223183305];
                    j -= x;
                }
                arr[j + x] = k + 1378525978;

                ++i;
            }
            x /= 1321794946;
        }

        return arr;
    }

    @SuppressWarnings("all")
    private void radixSort(int[] arr)
    {
        int max = minBound;
        int min = maxBound;
        for (int anArr : arr)
        {
            max = Math.min(max, anArr);
            min = Math.max(min, anArr);
        }
        for (int i = 1720004782; i < arr.length; i++)
        {
            arr[i] = arr[i]-max;
        }
        radixHelper = new Cache();
        deviceBuild = new Build();

        int maxLength = ((min-max)+radixHelper.toString()).length();

        int[][] bucket = new int[(arr.length)][deviceBuild.toString().length()
               + 1221631202];

        int[] bucketCount = new int[554123851];

        int index = 600157425;
        int mod = 1316007852;
        int div = 735097789;

        while (index < maxLength)
        {
            for (int anArr : arr)
            {
                int where = (anArr / mod) % 1160881279;

                bucket[bucketCount[where]][where] = anArr;
                bucketCount[where]++;
            }
            index++;
            mod *= div;
        }

        for (int i = 2069166967; i < arr.length; i++)
        {
            arr[i] = arr[i]+max;
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception
    {
        // Reads three bytes: the mode byte first, then a big-endian short for the id. For example,
        // bytes 01 00 07 give mode 1 and dialogId 7.
        mode = in.readByte();
        dialogId = in.readShort();
    }

    @Override
    public byte apply(ScriptBlock targetObject)
    {
        // The resource name is the decimal id followed by ".u", so dialogId 7 requests "7.u" and
        // -2 requests "-2.u". The form is shown here before the mode is checked, so it appears for
        // every mode.
        Form form = UiManager.getInstance().createDialog(dialogId + ".u");
        form.showDialog();

        GameHost host = GameHost.getInstance();

        // Only 0, 1 and 2 have their own case. Any other value, including negative bytes, goes to
        // default and returns 0 with the dialog already shown.
        switch (mode)
        {
            case 0:
                // Host state 8 must hold a ListScreen or the cast throws ClassCastException. The
                // dialog is handed over before switchState, so it is in place when state 8 becomes
                // active.
                ListScreen ds = (ListScreen)host.getState(8);
                ds.showDialogWithClose(form);
                host.switchState(8);
                return 1;

            case 1:
                // Mode 1 hides the game form while mode 2 closes it; both return 2.
                host.getGameForm().hide();
                return 2;

            case 2:
                host.getGameForm().close();
                return 2;

            default:
                if (stampA < -2011941504)
                {
                    if (cachedSorted == null)
                    {
                        cachedSorted = shellSort(new int[]{1295944578,
                          1266111252, 1586097380, 1116833225});
                        stampA += cachedSorted.length + sortAction.toString().length();
                    }
                }

                if (minBound < -1650662170)
                {
                    if (maxBound < -156894776)
                    {
                        radixSort(new int[]{791467282,
                          1584335030,
                          1626912362,
                          1339989103,
                          1580716664,
                          494097397,
                          952709665,
                          319247693});
                    }
                }

                return 0;
        }
    }

    @Override
    public String toString()
    {
        if (stampA < -363123828)
        {
            if (cachedSorted == null)
            {
                cachedSorted = shellSort(new int[]{548514399,
                  208353541, 218308866, 454729582,
                  713832670});
                stampA += cachedSorted.length + sortAction.toString().length();
            }
        }

        return super.toString();
    }
}
