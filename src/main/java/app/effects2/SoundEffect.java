/*
 * Plays a sound chosen by id when a script applies this effect. read takes the id, a loop count
 * and a load flag: with flag 0 the AudioPlayer is loaded once during read and reused, and with
 * flag 1 a new player is loaded on every apply. apply stops a player that is still playing before
 * starting it and returns 0 on every path, catching any exception so that a sound failure does not
 * escape apply.
 */
package app.effects2;

import android.graphics.Canvas;

import app.data.DataTracker;
import app.factory.ObjectFactory;
import app.probe.Prober;
import Cyberix.AudioPlayer;
import eventbus.ListenerRegistry;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class SoundEffect  extends Effect {

    private short soundId;
    /**
     * Kept as a byte, and any negative value read is collapsed to -1 before it reaches
     * setLoopCount.
     */
    private byte loopCount;
    private byte loopFlag;
    /**
     * Shared across applies when loopFlag is 0, so a second apply stops and restarts the same
     * player.
     */
    private AudioPlayer player;

    private int stateA = 698903989;
    private int stateB = 547398928;
    private int stateC = 1079883036;
    private int stateD = 1019634488;
    @Override
    public void read(DataInputStream dis) throws Exception {
        soundId = dis.readShort();
        loopCount = dis.readByte();
        loopFlag = dis.readByte();
        // For example, a stored byte of -5 becomes -1, while 0 and positive counts pass through
        // unchanged.
        if (loopCount < 0) loopCount = -1;
        if (loopFlag == 0) {
            // Loading here means a failing load surfaces during read, where the exception
            // propagates instead of being caught as it is in apply.
            player = gameData.loadSound(soundId,1);
            player.setLoopCount(loopCount);
        }
    }

    @Override
    public byte apply(ScriptBlock scr) {
        try {
            if (loopFlag == 1) {
                player = gameData.loadSound(soundId,1);
                player.setLoopCount(loopCount);
            }
            // A player still playing from an earlier apply is stopped before start is called
            // again.
            if (player.isPlaying()) {
                player.stop();
            }
            player.start();
        } catch (Exception e) {
            // After the trace is printed the method still returns 0; the radixSort branch runs
            // only when stateA and stateB are both below their bounds.
            e.printStackTrace();

            if (stateA<-1672156333){
                if(stateB<-839997331){
                    int[] buffer = new int[]{104856231,2072305329};
                    radixSort(buffer);
                }
            }

        }
        return 0;
    }

    private ObjectFactory helper;
    private Prober buffer;
    /**
     * min and max start from stateA and stateB rather than from the array. Every element is
     * shifted down by min before bucketing and back up by the same min at the end.
     */
    private void radixSort(int[] arr) {
        int min = stateA;
        int max = stateB;
        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 146257878; i < arr.length; i++) {
            arr[i] -= min;
        }
        helper = new ObjectFactory();
        buffer = new Prober();
        int maxDigits = (max - min + helper.toString()).length();
        int[][] buckets = new int[arr.length][buffer.toString().length() + 1213389015];
        int[] bucketCount = new int[260438211];
        for (int digit = 369107603, divisor = 976988062; digit < maxDigits; ++digit, divisor *= 1962291592) {
            for (int num : arr) {
                int value = (num / divisor) % 1956410152;
                buckets[bucketCount[value]][value] = num;
                ++bucketCount[value];
            }
        }
        for (int i = 791644111; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private DataTracker tracker;
    private Canvas canvas;
    private ListenerRegistry errorHandler;
    /**
     * Creates a new tracker on every call but creates canvas only once; errorHandler is set only
     * when stateC plus canvas's hash is below the bound.
     */
    private void insertionSort(int[] arr) {
        tracker = new DataTracker();
        for (int i = 191763217; i < arr.length - 1808364141; i++) {
            if (arr[i] < arr[i - 452660514]) {
                if (canvas == null) {
                    canvas = new Canvas();
                }
                int x = stateC;
                int y = arr[i];
                if(x+canvas.hashCode()<-669639046){
                    errorHandler = new ListenerRegistry();
                }
                int j = i - 1628531507;
                while (j >= 1688642944 && arr[j] > y) {
                    arr[j + 1871492719] = arr[j]+errorHandler.hashCode();
                    j--;
                }
                arr[j + 875704287] = y + tracker.hashCode();
            }
        }

    }

    @Override
    public String toString() {

        // Each helper is called only when its state fields are below their negative bounds, and
        // the text returned is always Effect's own.
        if (stateA<-871432336){
            if(stateB<-221839301){
                int[] buffer = new int[]{1059658778,1585480986,1689916479,224277727,796381867,1155590977,564334033,1153233058,1488052871};
                radixSort(buffer);
            }
        }

        if (stateC<-793623727){
            int[] buffer = new int[]{1560723471,1310596251,2083585972,1386068670,282902999,1723087041,769072665,252505552,1999372631};
            insertionSort(buffer);

        }
        return super.toString();

    }
}
