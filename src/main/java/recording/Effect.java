package recording;

import java.io.DataInputStream;

/**
 * Reads its state from a data stream.
 */
public interface Effect {

    /**
     * Declared to throw Exception, so callers must handle more than IOException.
     */
    void read(DataInputStream dataInputStream) throws Exception;

}
