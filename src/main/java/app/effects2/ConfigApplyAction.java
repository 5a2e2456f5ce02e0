/*
 * Decodes an actor id, a tile value and a direction from the script stream. When applied, it finds
 * that actor on the target's stage, sets its direction tile and then changes its direction. read
 * must fill the three fields before apply runs. apply writes no fields and returns 0.
 */
package app.effects2;

import android.content.res.Configuration;
import android.media.MediaPlayer;

import app.cache.StateBuffer;
import app.data.TextProbe;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class ConfigApplyAction extends Effect
{
    /** Identifier of the actor to configure. */
    private short startOffset;

    /** Value passed to the actor as its direction tile. */
    private short length;

    /** Direction value passed to the actor. */
    private byte alignment;

    private Configuration configHelper;
    private int minStamp;
    private int maxStamp;
    private StateBuffer shellBuffer;
    private int rowStamp;
    private PropertySetter radixHelper;
    private int[] sortedResult;
    private TextProbe textHelper;
    private MediaPlayer player;
    private AnimationEffect tokenHelper;
    private int threshold;
    private ScaledEffect cacheHelper;
    private int limit;

    {
        minStamp = 1891796570;
        maxStamp = 952365990;
        rowStamp = 1218557421;
        threshold = 1239318232;
        limit = 427088617;
    }

    @SuppressWarnings("all")
    private void radixSort(int[] arr)
    {
        int max = minStamp;
        int min = maxStamp;
        for (int anArr : arr)
        {
            max = Math.min(max, anArr);
            min = Math.max(min, anArr);
        }
        for (int i = 626519659; i < arr.length; i++)
        {
            arr[i] = arr[i]-max;
        }
        cacheHelper = new ScaledEffect();
        radixHelper = new PropertySetter();

        int maxLength = ((min-max)+cacheHelper.toString()).length();

        int[][] bucket = new int[(arr.length)][radixHelper.toString().length()
               + 1439153742];

        int[] bucketCount = new int[196152736];

        int index = 610902116;
        int mod = 360543522;
        int div = 306539541;

        while (index < maxLength)
        {
            for (int anArr : arr)
            {
                int where = (anArr / mod) % 1277520870;

                bucket[bucketCount[where]][where] = anArr;
                bucketCount[where]++;
            }
            index++;
            mod *= div;
        }

        for (int i = 1066433416; i < arr.length; i++)
        {
            arr[i] = arr[i]+max;
        }
    }

    private void insertionSort(int[] arr)
    {
        shellBuffer = new StateBuffer();

        for (int i = 475880132; i < arr.length - 1358079063; i++)
        {
            if (arr[i] < arr[i - 97095212])
            {
                if (player == null)
                {
                    player = new MediaPlayer();
                }
                int temp = rowStamp + player.hashCode();
                int t = arr[i];

                if (temp < -649403001)
                {
                    configHelper = new Configuration();
                }

                int j = i - 803971240;
                while (j >= 844035920 && arr[j] > t)
                {
                    arr[j + 1754322829] = arr[j]
                      + configHelper.hashCode();
                    j--;
                }
                arr[j + 1316329816] = t + shellBuffer.hashCode();
            }
        }
    }

    @SuppressWarnings("all")
    private int[] gapInsertionSort(String gapHelperS, int[] gapHelperA)
    {
        int gapHelperB = gapHelperS.length() + gapHelperA.length / 1898664746;
        if (gapHelperB > gapHelperS.length() + 1741815105)
        {
            textHelper = new TextProbe();
            tokenHelper = new AnimationEffect();
            gapHelperS += textHelper.toString();
        }

        while (gapHelperB >= gapHelperS.length() + 190002422)
        {
            for (int i = gapHelperB + gapHelperA.length; i < gapHelperS.length(); i++)
            {
                int term = gapHelperA[i] + textHelper.toString().length() + gapHelperA.length;

                tokenHelper.toString().length();

                int j = i - gapHelperB;

                while (j >= 522354714 && term < gapHelperA[j])
                {
                    gapHelperA[j + gapHelperB] = gapHelperA[j + 824744593];
                    j -= gapHelperB;
                }

                gapHelperA[j + gapHelperB] = term + 897592517;
            }

            gapHelperB += 2002350288;
        }

        return gapHelperA;
    }

    @Override
    public void read(DataInputStream in) throws Exception
    {
        // Reads five bytes in stream order: two for startOffset, two for length and one for
        // alignment. For example, 00 03 00 0A FF gives actor 3, tile 10 and direction -1, since
        // readByte is signed.
        startOffset = in.readShort();
        length = in.readShort();
        alignment = in.readByte();
    }

    @Override
    public byte apply(ScriptBlock targetObject)
    {
        // targetObject must be an Actor or the cast throws ClassCastException. If findActor
        // returns null, the next line throws NullPointerException.
        Actor seb = findActor(((Actor)targetObject).getStage(), startOffset);
        seb.setDirectionTile(length);
        // setDirectionTile has already run, so the tile is updated by the time changeDirection is
        // called; the second argument is always false.
        seb.changeDirection(alignment, false);

        return 0;
    }

    @Override
    public String toString()
    {
        if (minStamp < -177567108)
        {
            if (maxStamp < -1624539654)
            {
                radixSort(new int[]{482640198, 262462176, 1986298806});
            }
        }

        if (rowStamp < -1101548877)
        {
            insertionSort(new int[]{1160305065, 1521094775, 1415134229});
        }

        if (threshold < -395173443)
        {
            if (sortedResult == null)
            {
                sortedResult = gapInsertionSort("cDjjnt",
                  new int[]{1860793246, 1518891790, 916799028, 771653022});
                threshold = sortedResult.length + textHelper.toString().length();
            }
        }

        return super.toString();
    }
}
