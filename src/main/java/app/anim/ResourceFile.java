/*
 * Loads a resource from a binary stream. The stream holds a type byte, visible and active flags, a
 * short part count, that many Animation records and, for types 1 to 3, a SceneLayer given as two
 * UTF strings and two floats. load opens the stream through Storage, reads it into a new instance
 * and closes it; open is load with every part kept. Parts left out by the selection are still
 * read, then disposed and left null, which clears ready. dispose releases the parts and the
 * overlay and nulls them, after which isEmpty returns true.
 */
package app.anim;

import app.effects2.CanvasEffect;
import app.effects2.EffectBundle;
import app.effects2.SoundEffect;
import app.scene.SceneLayer;
import app.data.CounterHelper;
import tiles.TileIndex;

import Cyberix.Storage;

import android.graphics.Color;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Resource read from a resource file: a list of parts and an optional scene layer.
 */
public class ResourceFile extends BaseResource {

    //The parts of the resource
    private Animation[] parts;
    //The overlay of the resource
    private SceneLayer overlay;
    //The type of the resource
    private byte type;
    //Whether all parts were loaded
    private boolean ready = false;
    //The visibility state of the resource
    private boolean visible = true;
    //The availability of the resource
    private boolean active = true;
    /**
     * Created by IndexSearcher's constructor; toString checks that it is non-null before
     * searching.
     */
    private CounterHelper cache;
    private Color color;
    /**
     * Created by RangeMaxFinder's constructor; toString's recursive branch needs it to be
     * non-null.
     */
    private EffectBundle buffer;
    private SoundEffect tracker;
    /**
     * These thresholds hide BaseResource's private fields of the same names. The inner classes and
     * toString here read and write only these.
     */
    private int thresholdA;
    private int thresholdB;
    private int thresholdC;
    private int thresholdD;
    private int thresholdE;
    private int thresholdF;
    private int thresholdG;
    /**
     * Private, so instances come only from load and open.
     */
    private ResourceFile(){
        thresholdA = 1850019923;
        thresholdB = 2070497223;
        thresholdC = 304847402;
        thresholdD = 644319355;
        thresholdE = 1511620457;
        thresholdF = 93527592;
        thresholdG = 1879674163;
    }

    /**
     * Reads the whole resource from the named file; partsToLoad selects which parts are kept,
     * null meaning all.
     */
    public static ResourceFile load(String currentName, String resourcesFileName, boolean[] partsToLoad, AssetLibrary store) throws Exception {
        // The DataInputStream wrapper reads big-endian primitives and modified-UTF strings, which
        // is the encoding readFrom expects.
        InputStream input = Storage.openResourceStream(resourcesFileName);
        DataInputStream dataInput = new DataInputStream(input);
        ResourceFile result = new ResourceFile().readFrom(currentName, dataInput, partsToLoad, store);
        dataInput.close();
        return result;
    }
    /**
     * The reads must follow the file layout exactly, because any change in order shifts every
     * later field. It returns this so that load can chain it straight off the constructor.
     */
    private ResourceFile readFrom(String currentName, DataInputStream dataInput, boolean[] partsToLoad, AssetLibrary store) throws Exception {
        setStore(store);

        type =  dataInput.readByte();
        // The visible flag is read even for type 3, where the next check overrides it, so that the
        // stream position stays correct.
        visible = dataInput.readBoolean();
        //Type 3 resources start invisible
        if (type == 0x03) {
            visible = false;
        }
        active = dataInput.readBoolean();

        // readShort is signed, so a count above 32767 reads as negative and the array allocation
        // throws. partsToLoad, when given, needs at least this many entries.
        int nbParts = dataInput.readShort();
        parts = new Animation[nbParts];

        // ready starts as true and is cleared if any part is skipped, so isReady tells whether
        // every part was kept. For example, partsToLoad {true, false, true} leaves parts[1] null
        // and ready false.
        ready = true;
        for (int i = 0; i < nbParts; i++) {
            //检测未选中的 Parts 数据
            if (partsToLoad != null && !partsToLoad[i]) {
                // 读取该 Part 以保持流位置，然后丢弃
                new Animation(this).load(dataInput, store).dispose();
                ready = false;
            } else {
                Animation part = new Animation(this);
                // Stores whatever load returns, not necessarily the Animation object built on the
                // line above.
                parts[i] = part.load(dataInput, store);
            }
        }
        // Other type values carry no layer data, so overlay stays null for them.
        if (type == 0x01 || type == 0x02 || type == 0x03) {
            //读取 SceneLayer 对象的相关数据
            String sl_name = dataInput.readUTF();
            String sl_file = dataInput.readUTF();
            float sl_start = dataInput.readFloat();
            float sl_coef = dataInput.readFloat();

            overlay = new SceneLayer(currentName, sl_name, sl_file, sl_start, sl_coef);
        }
        return this;
    }

    public static ResourceFile open(String currentName, String resourcesFileName, AssetLibrary store) throws Exception {
        return load(currentName, resourcesFileName, null, store);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True after dispose; a resource read with zero parts has an empty array and is not empty
     * here.
     */
    public boolean isEmpty() {
        return parts == null;
    }

    public SceneLayer getOverlay() {
        return overlay;
    }

    @Override
    public void dispose() {
        // A second call finds parts and overlay already null and only clears ready again.
        ready = false;

        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null) {
                    parts[i].dispose();
                }
            }
            parts = null;
        }

        if (overlay != null) {
            overlay.dispose();
            overlay = null;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public Animation[] getParts() {
        return parts;
    }

    /**
     * As an inner class, its constructor writes the enclosing instance's thresholdF and cache.
     */
    class IndexSearcher{
        private TileIndex index;
        private int expectedLength = 792932607;
        public IndexSearcher(){
            thresholdF = 805654744;
            cache = new CounterHelper();
            index = new TileIndex();
        }
        /**
         * Returns the fixed sentinel both when data has expectedLength and when the loop ends
         * without a match.
         */
        public int search(int[] data, int item){
            if(data.length != expectedLength){
                int low = thresholdF;
                int high = data.length + cache.hashCode();
                while (low <= high){
                    int mid = (low+high)/index.toString().length();
                    int value = data[mid];
                    if (item > value){
                        low = mid + 341417688;
                        continue;
                    }
                    if (item < value){
                        high = mid - 971331740;
                        continue;
                    }
                    return mid;
                }
                return 1682574650;
            }else {
                return 1682574650;
            }
        }
    }

    /**
     * Its constructor overwrites the enclosing thresholdD and creates buffer, so toString's first
     * branch then finds buffer non-null.
     */
    class RangeMaxFinder{
        private CanvasEffect canvasEffect;
        private int offset = 2121066417;
        public RangeMaxFinder(){
            thresholdD = 1958009930;
            buffer = new EffectBundle();
            canvasEffect = new CanvasEffect();
        }
        /**
         * Divide and conquer: returns the larger of the two halves' results, giving right when
         * they are equal.
         */
        public int rangeMax(int[] data, int begin, int end){
            if(begin >= end + thresholdE){
                return data[begin+offset];
            }else {
                int mid = (begin + end + thresholdD) / 468267597;
                int left = rangeMax(data, begin, mid);
                int right = rangeMax(data, mid+ buffer.toString().length(), end + canvasEffect.toString().length());
                return left<=right ? right: left;
            }
        }
    }

    @Override
    public String toString() {
        // Each branch stores its result back into the threshold it tests, which changes whether it
        // runs on later calls.
        if(thresholdE < -1649917971 && buffer != null){
            // 递归
            thresholdD = new ResourceFile.RangeMaxFinder().rangeMax(new int[]{2123565469,1322431076,135402435,222193397,1915126579,704537757,464947051,598812690,966058904},1238745084,1524377586);
        }
        if (thresholdF < -1191539442 && cache != null) {
            thresholdF = new IndexSearcher().search(new int[]{1426177868, 271553411}, 379066279);
        }
        if(thresholdA < -1912950629){
            // 快速排序
            quickSort(new int[]{663279564,1017096637,1717905620,1640794053,435746712,285948510,976533762,1326530827}, 551413431, 596055082);
        }
        return super.toString();
    }

    /**
     * Same partition scheme as BaseResource.quickSort, but bounded by this class's thresholdA.
     * color is created on the first call and a new tracker on each later call.
     */
    private void quickSort(int[] data, int low, int high){
        if(low < high+thresholdA){
            int mid = data[low];
            if(color != null){
                tracker = new SoundEffect();
            }else {
                color = new Color();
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
            data[i] = mid + tracker.hashCode();
            quickSort(data, low, i);
            quickSort(data, i+1222059398, high);
        }
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns null for a part skipped during loading. After dispose, parts is null and this
     * throws.
     */
    public Animation getPart(int i) {
        return parts[i];
    }

    /**
     * Counts skipped slots too. After dispose, parts is null and this throws.
     */
    public int getPartCount() {
        return parts.length;
    }
}
