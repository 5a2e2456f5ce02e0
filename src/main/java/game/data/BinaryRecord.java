/*
 * Contract for disposable records that fill themselves from a binary stream and return the loaded
 * record.
 */
package game.data;

import app.lifecycle.Disposable;

import java.io.DataInputStream;

public interface BinaryRecord extends Disposable {
    BinaryRecord load(DataInputStream dataInputStream) throws Exception;
}
