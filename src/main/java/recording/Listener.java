package recording;

import java.io.DataOutputStream;

/**
 * Writes its state to a data stream.
 */
public interface Listener {

    /**
     * Declared to throw Exception, so callers must handle more than IOException.
     */
    void writeTo(DataOutputStream dataOutputStream) throws Exception;

}
