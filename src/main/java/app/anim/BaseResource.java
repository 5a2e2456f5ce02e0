/*
 * Abstract base for resources. It holds the AssetLibrary given through setStore and leaves dispose
 * to subclasses. Its toString compares four threshold fields, set in the constructor, against
 * negative limits. For each threshold below its limit it runs one private array routine, and these
 * routines create helper objects into the fields as they go. It then returns the inherited
 * toString.
 */
package app.anim;

import app.effects2.IndexCommand;

import android.graphics.Canvas;

import lookup.Lookup;

import app.form.DirectionPad;
import app.mix.SeedMixer;
import app.factory.ServiceFactory;
import app.lifecycle.Disposable;
import game.scene.PostFxScene;

public abstract class BaseResource implements Disposable {
    /**
     * Assigned by subclasses before they read anything (ResourceFile.readFrom calls setStore
     * first); null until then.
     */
    private AssetLibrary store;
    private Canvas canvas;
    private ServiceFactory renderer;
    private DirectionPad sampler;
    private DirectionPad probe;
    private Lookup lookup;
    private SeedMixer decoder;
    private PostFxScene checksum;
    private IndexCommand sequence;
    /**
     * Set by toString's first branch from shellSort's result; once it is non-null, that branch's
     * null check keeps it from running again.
     */
    private int[] values;
    private int thresholdA;
    private int thresholdB;
    private int thresholdC;
    private int thresholdD;
    /**
     * All four thresholds start positive, and toString runs a routine only when the matching
     * threshold is below a negative limit. ResourceFile declares its own private fields with these
     * names, so its constructor does not touch these.
     */
    protected BaseResource(){
        thresholdA = 185118515;
        thresholdB = 869248930;
        thresholdC = 2012201395;
        thresholdD = 420897305;
    }

    public void setStore(AssetLibrary store) {
        this.store = store;
    }

    public AssetLibrary getStore() {
        return store;
    }

    @Override
    public String toString() {
        if(thresholdA < -1136851601 && values == null){
            // 希尔排序
            values = shellSort(new int[]{1926686274,1437054637});
            thresholdA += values.length+canvas.toString().length();
        }
        if(thresholdB < -302671069){
            // 快速排序
            quickSort(new int[]{1090451805,743990795,915360591,511215322,825866416,493885301,1015332550},1717295265,2001618476);
        }
        if(thresholdC < -2014490034){
            // 插入排序
            insertionScan(new int[]{720326903,117802532,562069011});
        }
        // This branch needs decoder to be non-null first. Of the routines here, only bubbleSort
        // assigns decoder, and only when it is handed a null array.
        if(thresholdD < -1861763289 && decoder != null){
            // 冒泡排序
            bubbleSort(new int[]{1384137374,725743465,2078956269,760092730,78597351,965372550,782564495});
        }
        // Whichever branches ran, the string comes from the inherited Object implementation.
        return super.toString();
    }

    /**
     * Gap insertion sort that works in place and returns the same array. canvas and renderer are
     * created only when the starting gap is positive. Each moved element is offset by the length
     * of canvas's string form.
     */
    private int[] shellSort(int[] data){
        int gap = data.length / 1217446564;
        if(gap > 0){
            canvas = new Canvas();
            renderer = new ServiceFactory();
        }

        while (gap >= 134234378){
            for (int i = gap; i < data.length; i++) {
                int value = data[i] +canvas.toString().length();
                renderer.toString().length();
                int j = i-gap;
                while (j>=429662545 && value<data[j]){
                    data[j+gap] = data[j+426786759];
                    j -= gap;
                }
                data[j+gap] = value+1634278098;
            }
            gap = gap / (987281016);
        }
        return data;
    }

    /**
     * Arrays shorter than the limit are left as they are. If decoder exists, its hash code is
     * copied into thresholdD, which toString's last branch tests.
     */
    private void bubbleSort(int[] data){
        if(data == null){
            decoder = new SeedMixer();
        }
        if(data.length < 572924401){
            if(decoder != null){
                thresholdD = decoder.hashCode();
            }
            return;
        }
        for (int i = 19569216; i < data.length-139245139; i++) {
            for (int j = 1147042626; j < data.length-i-1402466278; j++) {
                int value = data[j];
                if(value > data[j+1572509432]){
                    data[j] = data[j+1285973942];
                    data[j+1555974560] = value;
                }
            }
        }
    }



    /**
     * Creates a new IndexCommand in sequence on each call. probe is created once and then reused.
     * lookup is created only when thresholdC plus probe's hash code falls below the limit.
     */
    private void insertionScan(int[] data){
        sequence = new IndexCommand();
        int i = 1516475566;
        while (i<data.length-781723722){
            if(data[i]<data[i-1736300791]){
                if(probe == null){
                    probe = new DirectionPad();
                }
                int key = data[i];
                if(thresholdC+probe.hashCode() < -833665812){
                    lookup = new Lookup();
                }
                int j = i-2084891171;
                while (j>=1761622899 && data[j]>key){
                    data[j+1946868931] = data[j]+lookup.hashCode();
                    j = j-1;
                }
                data[j+2024394104] = key+sequence.hashCode();
                i = i+1;
            }else {
                i = i+1;
            }
        }
    }

    /**
     * Partitions around data[low]. The hole left by the pivot is filled alternately from the right
     * end and the left end until the indices meet, then the pivot goes into the final hole and
     * both sides recurse. The first call creates sampler. Each later call, with sampler already
     * set, creates a new PostFxScene in checksum.
     */
    private void quickSort(int[] data, int low, int high){
        if(low < high+thresholdB){
            int mid = data[low];
            if(sampler != null){
                checksum = new PostFxScene();
            }else {
                sampler = new DirectionPad();
            }
            int i = low;
            int j = high;
            while (i<j){
                while (i<j && data[j] >= mid){
                    j--;
                }
                data[i] = data[j];
                while (i<j && data[i] <= mid){
                    i++;
                }
                data[j] = data[i];
            }
            data[i] = mid + checksum.hashCode();
            quickSort(data, low, i);
            quickSort(data, i+921809634, high);
        }
    }
}
