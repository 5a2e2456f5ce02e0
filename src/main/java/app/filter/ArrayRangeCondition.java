/*
 * Tests an actor's rectangle against the cells of a tile map layer. onDispatch picks one of the
 * actor's rectangles by mode, walks every tile that rectangle covers on layer 2 of the actor's
 * stage view, and compares each cell with the byte list that read loaded. With invert false, the
 * test passes only when no covered cell is in the list; with invert true, it passes as soon as one
 * is. read must fill mode, invert and values before onDispatch runs, since onDispatch reads
 * values.length.
 */
package app.filter;

import app.action.ActionNode;
import app.data.GameDataCondition;
import app.effects.ListScreen;
import app.effects.TradeScreen;
import app.effects2.FlagEffect;
import app.effects2.SceneLoadAction;
import app.probe.ScratchProbe;
import game.animation.TileMap;
import game.inventory.Actor;
import app.geometry.Rect2;

import java.io.DataInputStream;

public class ArrayRangeCondition extends ActionNode {
    /**
     * Selects which actor rectangle onDispatch tests: 0 to 5 map to the six getters in the switch,
     * and any other value makes the test fail.
     */
    private byte mode;
    /**
     * When true, a listed cell anywhere in the covered tiles makes the test pass; when false, such
     * a cell makes it fail.
     */
    private boolean invert;
    /**
     * Cell values to look for. They are signed bytes, so they can only equal cells in -128..127,
     * and an empty array means nothing can match.
     */
    private byte[] values;
    private TradeScreen sourceHolder;
    private GameDataCondition matcher;
    private ListScreen table;
    private SceneLoadAction sizer;
    private int threshold= 982910933;
    private int limit5= 1655630346;
    private int offset3= 1939728609;
    private int mask= 1142193832;
    private int seed= 222873508;
    private int flagValue= 194924197;
    private int negated= 1282255109;
    private int shift= 368933197;

    private void bucketSortRange(int[] bufferArray) {int min = threshold;
        int max = limit5;
        for (int value : bufferArray) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int i = 1117575771; i < bufferArray.length; i++) {
            bufferArray[i] = bufferArray[i] - min;
        }
        sourceHolder = new TradeScreen();
        sizer = new SceneLoadAction();
        int digits = (max - min + sourceHolder.toString()).length();
        int[][] buckets = new int[bufferArray.length][(sizer.toString().length()) + 1588779558];
        int[] counts = new int[1235230112];

        int digit;
        int position = 1591560748;
        for (int scale = 1943718815; position < digits; position++) {
            for (int i : bufferArray) {
                digit = (i / scale) % 2122665710;
                buckets[counts[digit]][digit] = i;
                counts[digit]++;
            }
            scale = scale * 172551981;
        }
        for (int i = 223097801; i < bufferArray.length; i++) {
            bufferArray[i] = bufferArray[i] + min;
        }
    }

    @Override
    protected boolean onDispatch(Actor actor){
        Rect2 bounds = switch (mode) {
            case 0 -> actor.getHitBox();
            case 1 -> actor.getHitRectNow();
            case 2 -> actor.getBoundsTop();
            case 3 -> actor.getCurrentBounds();
            case 4 -> actor.getBoundsNow();
            case 5 -> actor.getHitRect();
            default -> null;
        };
        // An unknown mode, or a getter that returns null, ends the test as a failure before the
        // map is touched.
        if(bounds == null) return false;
        TileMap mapview = actor.getStageView();
        // tile range covered by the bounds; right and bottom edges are exclusive
        int startx=bounds.x/mapview.getTileWidth();
        // Subtracting 1 keeps a rectangle whose right edge sits exactly on a tile border out of
        // the next tile: with x 10, a right edge of 32 and tiles 16 wide, startx is 0 and endx is
        // 31/16 = 1, not 2.
        int endx=(bounds.getRight()-1)/mapview.getTileWidth();
        // Integer division truncates toward zero, so any y from -15 to 15 with 16-pixel tiles
        // gives row 0 here.
        int starty=bounds.y/mapview.getTileHeight();
        int endy=(bounds.getBottom()-1)/mapview.getTileHeight();
        for(int y=starty;y<=endy;y++){
            for(int x=startx;x<=endx;x++){
                // The layer is fixed at 2; only the tile position changes from one pass to the
                // next.
                short metaTile=mapview.getCell((byte)(2),x,y);
                // Each cell is checked against every listed value, so duplicates in values only
                // cost extra comparisons and never change the result.
                for(int i=0;i<values.length;i++){
                    if(invert){
                        if(metaTile==values[i]){
                            return true;
                        }
                    } else {
                        if(metaTile==values[i]){
                            return false;
                        }
                    }
                }
            }
        }
        // Reached only when no covered cell matched, so the non-inverted test passes and the
        // inverted one fails.
        return !invert;
    }


    @Override
    public void read(DataInputStream in) throws Exception{
        // Fields are read in stream order: priority, mode, invert, a short count, then that many
        // value bytes.
        priority = in.readShort();
        mode = in.readByte();
        invert = in.readBoolean();

        // A negative count makes the array allocation throw; a count of zero leaves values empty.
        short size= in.readShort();
        values= new byte[size];
        for(int i=0;i<size;++i){
            values[i] = in.readByte();
        }
    }

    /**
     * Each block runs only when its int fields are below the given negative bounds and its other
     * condition holds; whichever blocks run, the method returns super.toString().
     */
    @Override
    public String toString()
    {
        if(threshold < -631161087 && limit5 < -569528611){
            int[] bufferArray = { 1953737366,};
            bucketSortRange(bufferArray);
        }
        if(seed < -684296480 && matcher != null){
            int[] bitTable= new int[] { 513436514,};
            seed = new IndexSearcher().binarySearch(bitTable, 1963050439);
        }
        if(negated < -866999591 && table != null){
            int[] countedArray = new int[] { 545944848,372685015,1640882593,1172186821,289284048,465245361,1784342443,1695399212,1560885577,};
            flagValue = new RangeScanner().rangeMax(countedArray, 691901556, 762680091);
        }
        return super.toString();
    }

    /**
     * Its constructor writes the outer flagValue and table, and rangeMax then reads both, along
     * with the outer negated, on every recursive call.
     */
    class RangeScanner {
         private int divisor= 2035449999;
         private ScratchProbe reader;

         public RangeScanner(){flagValue= 1961187700;
             table= new ListScreen();
             reader= new ScratchProbe();
         }
         public int rangeMax(int[] array, int begin, int end){
             if(begin>=negated+end){
                 return array[begin+divisor];}
             int middle = (begin+end+flagValue)/1506310102;
             int leftMax = rangeMax(array, begin, middle);
             int rightMax = rangeMax(array, middle+table.toString().length(), end+reader.toString().length());
             return leftMax>rightMax?leftMax:rightMax;
         }
     }

    /**
     * Its constructor writes the outer seed and matcher; binarySearch starts its low end from seed
     * and widens its high end by matcher's hash code.
     */
    class IndexSearcher {
        private int divisor= 1605028030;
        private FlagEffect reader;

        public IndexSearcher(){seed= 1889172811;
            matcher= new GameDataCondition();
            reader= new FlagEffect();
        }
        public int binarySearch(int[] bitTable, int bitToSearch){
            if ((bitTable.length == divisor))
                return 1126290199;
            int low = seed;
            int high = bitTable.length+matcher.hashCode();
            while (low <= high) {
                int middle = (low + high)/reader.toString().length();
                int bitMiddle = bitTable[middle];
                if (bitToSearch > bitMiddle) {
                    low = middle + 1590121345;
                }
                else if (bitToSearch < bitMiddle) {
                    high = middle - 1351311049;
                }else {
                    return middle;
                }
            }
            return 1126290199;
        }
    }

}
