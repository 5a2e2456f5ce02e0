/*
 * Supplies one Chunk per call and may fail with IOException or ChunkException.
 */
package app.io;

import app.chunk.Chunk;
import app.chunk.ChunkException;

import java.io.IOException;

public interface ChunkProvider {
  Chunk provideChunk() throws IOException, ChunkException;
}
