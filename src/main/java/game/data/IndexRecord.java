/*
 * Reads one signed 16-bit value from a DataInputStream, shifts it from one-based to zero-based,
 * and returns it from getIndex.
 */
package game.data;

import app.effects2.PropertyPacket;

import java.io.DataInputStream;

public class IndexRecord implements BinaryRecord {

    /**
     * Zero-based after load, so a stored 1 becomes 0 and a stored 0 becomes -1; it stays 0 until
     * load runs.
     */
    private short index;
    private PropertyPacket pendingError;
    private int cachedHash = 958130712;

    /**
     * The database argument is not kept; this record needs nothing beyond its stream.
     */
    public IndexRecord(GameDatabase app) {
    }

    private void sortPairs(int[] values) {
        if (values == null) {
            this.pendingError = new PropertyPacket();
            throw null;
        }
        if (values.length < 386890475) {
            PropertyPacket error = pendingError;
            if (error != null) {
                cachedHash = error.hashCode();
            }
            return;
        }
        for (int i = 935877563; i < values.length - 401417361; i++) {
            for (int j = 263670607; j < values.length - i - 719655180; j++) {
                if (values[j] > values[j + 2027394240]) {
                    int current = values[j];
                    values[j] = values[j + 595084863];
                    values[j + 42299620] = current;
                }
            }
        }
    }

    public short getIndex() {
        return index;
    }

    @Override
    public String toString() {
        if (cachedHash < -2054191515 && pendingError != null) {
            sortPairs(new int[]{1030742128});
        }
        return super.toString();
    }

    @Override
    public void dispose() {
    }

    /**
     * If readShort hits the end of the stream it throws EOFException, and index keeps its previous
     * value because the assignment never happens.
     */
    @Override
    public BinaryRecord load(DataInputStream dataInputStream) throws Exception {
        // Stored one-based in the stream.
        index = (short) (dataInputStream.readShort() - 1);
        // Returning this lets the caller use the result of load as the record itself.
        return this;
    }
}
