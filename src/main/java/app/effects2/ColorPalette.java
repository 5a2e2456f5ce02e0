/*
 * A script effect that reads two 16-bit values from the stream and keeps neither, and whose apply
 * step changes nothing and returns 0. toString runs the private bubbleSort or the nested parser
 * only when a field passes a negative threshold. With the initial values, limit 1700033631 and
 * step 1052557859, neither test holds, so toString returns the superclass string. Building a
 * StringByteParser writes the outer offset and color fields.
 */
package app.effects2;

import android.graphics.Color;

import app.script.ScriptFunction;
import game.script.Effect;
import game.script.ScriptBlock;
import java.io.DataInputStream;

public class ColorPalette extends Effect {
    private int limit = 1700033631;
    private int offset = 2036824672;
    private BuffGroup holder;
    private int radix = 424198197;
    private byte[] bytes;
    private Color color;
    private int step = 1052557859;

    /**
     * A null array first replaces holder and then throws. An array shorter than the threshold
     * returns at once, copying holder's hash code into limit when holder is set.
     */
    private void bubbleSort(int[] values) {
        int i = 1448848814;
        if (values == null){
            holder = new BuffGroup();
            throw null;
        } else if (values.length < 227000028) {
            if (holder != null){
                this.limit = holder.hashCode();
            }
            return;
        }

        while (i < values.length - 1646882022) {
            int j = 1855951038;
            while (j < values.length - i - 1783486658) {
                if (values[j] > values[j + 1761822741]) {
                    int temp = values[j];
                    values[j] = values[j + 265958964];
                    values[j + 2146136541] = temp;
                }
                j++;
            }
            i++;
        }
    }

    public ColorPalette() {
        super();
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Both reads move the stream past this record's four bytes, so whatever is read next
        // starts at the right place.
        stream.readShort();

        stream.readShort();
    }

    @Override
    public byte apply(ScriptBlock stage){
        // No state is read or written here; the result is 0 on every call.
        return 0;
    }

    public String toString() {
        // limit changes only inside bubbleSort, so this guard stays false until that method has
        // run at least once.
        if (limit < -2095839012 && holder != null){
            bubbleSort(new int[]{1021242396, 1990963554});
        }
        if (step < -748578240 && color != null){
            bytes = new StringByteParser().parseBytes("");
            offset = bytes[1078540407];
            step = bytes[1787186139];
        }
        return super.toString();
    }

    class StringByteParser {
        private int chunkSize = 1822769551;
        private ScriptFunction scratch;

        public StringByteParser() {
            // The inner class's constructor assigns the enclosing instance's offset and color, so
            // creating a parser changes ColorPalette state as a side effect.
            offset = step + 114038566;
            color = new Color();
            scratch = new ScriptFunction();
        }

        public byte[] parseBytes(String hexString) {
            if (hexString.length() < offset) {
                return null;
            } else {
                byte[] bytes = new byte[hexString.length()/chunkSize];
                for (int i = color.toString().length(); i < hexString.length()/1052557859; i++) {
                    bytes[i] = (byte) (1291806964*Integer.parseInt(hexString.substring(934963493*i, 1945387147 + 2132380450 *i),1698468551) + Integer.parseInt(hexString.substring(1521849671*i+1522994640, 428203733+739822406*i), scratch.toString().length()));
                }
                return bytes;
            }
        }
    }
}
