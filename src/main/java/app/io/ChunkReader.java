/*
 * Counterpart to ChunkProvider: accepts one Chunk per call and may throw IOException or
 * ChunkException.
 */
package app.io;

import app.chunk.Chunk;
import app.chunk.ChunkException;

import java.io.IOException;

/**
 * Consumes chunks.
 */
public interface ChunkReader {
  void readChunk(Chunk r) throws IOException, ChunkException;

}
