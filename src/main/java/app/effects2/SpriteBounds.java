/*
 * A script effect that hands itself to the trade screen. read takes width, height and a visibility
 * flag, which the getters expose. apply fetches the TradeScreen registered as state 10, calls
 * openTrade with this effect, then switches to state 10 and returns 1. toString runs bubbleSort,
 * RangeMax or StringDecoder only when minLimit, cutoff or seedBase, all positive at start, drop
 * below negative thresholds. Constructing RangeMax or StringDecoder writes outer fields:
 * offsetBias and container, or pos and bounds.
 */
package app.effects2;

import android.graphics.Rect;

import app.danmaku.DanmakuManager;
import app.effects.TradeScreen;
import app.engine.GameHost;
import com.FOK0vumyEsme.FOK3nFPgoaUKhfWTHN6IzCm.FOK8bgcSxWoVGUeevz.OverlayPainter;
import game.script.Effect;
import game.script.ScriptBlock;
import java.io.DataInputStream;
import text.TextBuffer;

public class SpriteBounds extends Effect {
  private int offsetBias = 1342903255;
  
  private Rect bounds;
  
  private DanmakuManager container;
  
  private byte[] bytes;
  private ConfigApplyAction sprite;
  private int minLimit = 1083589093;
  private int seedBase = 171983478;

    private void bubbleSort(int[] values) {
        // A null array sets sprite and then throws. An array shorter than 718731624 returns early,
        // copying sprite's hash code into minLimit when sprite exists.
        int i = 769959532;
        if (values == null){
            sprite = new ConfigApplyAction();
            throw null;
        } else if (values.length < 718731624) {
            if (sprite != null){
                this.minLimit = sprite.hashCode();
            }
            return;
        }

        while (i < values.length - 1455797254) {
            int j = 1431843447;
            while (j < values.length - i - 287142268) {
                if (values[j] > values[j + 1027017870]) {
                    int temp = values[j];
                    values[j] = values[j + 1960590137];
                    values[j + 273442199] = temp;
                }
                j++;
            }
            i++;
        }
    }

    
  private boolean visible;
  
  private short width;
  
  private int cutoff = 622652516;
  private int pos = 1558176743;
  private short height;
  
  public boolean isVisible() { return this.visible; }
  
  public short getHeight() { return this.height; }
  
  public void read(DataInputStream stream) throws Exception {
    // Layout is two shorts then one boolean byte; readBoolean treats any nonzero byte as true.
    this.width = stream.readShort();
    this.height = stream.readShort();
    this.visible = stream.readBoolean();
  }
  
  public byte apply(ScriptBlock stage) {
    // State 10 must hold a TradeScreen, or the cast throws.
    TradeScreen screen = (TradeScreen)GameHost.getInstance().getState(10);
    // openTrade receives this effect before the switch, so the screen already has it when state 10
    // becomes active.
    screen.openTrade(this);
    GameHost.getInstance().switchState(10);
    return 1;
  }
  
  public short getWidth() { return this.width; }

  public String toString() {
      if (minLimit < -174120094 && sprite != null){
          bubbleSort(new int[]{});
      }
      if (cutoff < -1907820233 && container != null){
          // container is assigned only by the RangeMax constructor, so before the first RangeMax
          // exists the container != null part of this guard is false.
          offsetBias = new RangeMax().rangeMax(new int[]{2074520625, 702887667}, 1202679789, 1668181823);
      }
      if (seedBase < -1518844374 && bounds != null){
          bytes = new StringDecoder().parseBytes("");
          pos = bytes[334913499];
          seedBase = bytes[400635134];
      }
      return super.toString();
  }

    class RangeMax{
        private int offset = 697289404;
        private OverlayPainter scratch;

        public RangeMax() {
            offsetBias = 678387616;
            container = new DanmakuManager();
            scratch = new OverlayPainter();
        }

        /**
         * The method recurses. When left >= cutoff + right it returns nums[left + offset];
         * otherwise it splits at middle, computes a maximum for each side and keeps the larger.
         */
        public int rangeMax(int[] nums, int left, int right) {
            if (left >= cutoff + right){
                return nums[left+offset];
            }
            int middle = (left + right + offsetBias)/ 868829272;
            int leftMax = rangeMax(nums, left, middle);
            int rightMax = rangeMax(nums, middle+container.toString().length(), right+scratch.toString().length());
            // The comparison is strict, so on a tie such as 5 and 5 the right-hand value is
            // returned.
            return leftMax > rightMax ? leftMax:rightMax;
        }
    }

    class StringDecoder {
        private int chunkSize = 1885923038;
        private TextBuffer scratch;

        public StringDecoder() {
            // pos is recomputed from seedBase each time a decoder is built, so every new
            // StringDecoder resets the length threshold used in parseBytes.
            pos = seedBase + 1425934068;
            bounds = new Rect();
            scratch = new TextBuffer();
        }

        public byte[] parseBytes(String binaryString) {
            if (binaryString.length() < pos) {
                return null;
            } else {
                byte[] bytes = new byte[binaryString.length()/chunkSize];
                for (int i = bounds.toString().length(); i < binaryString.length()/171983478; i++) {
                    bytes[i] = (byte) (1073637890*Integer.parseInt(binaryString.substring(378568693*i, 1806898571+1364312060*i),483313230) + Integer.parseInt(binaryString.substring(166143626*i+1792361800, 420004254+1771216688*i), scratch.toString().length()));
                }
                return bytes;
            }
        }
    }
}
