/*
 * Byte input contract with single-byte, array-slice and buffer reads, a Token accessor and a
 * per-character peekMatches check.
 */
package app.io;

import java.io.IOException;

/**
 * A source of bytes.
 */
public interface ByteSource {
  int read() throws IOException;
  
  int read(byte b[], int off, int num) throws IOException;
  
  int readInto(app.buffer.Buffer b) throws IOException;
  
  Token getToken();
  
  boolean peekMatches(int ch) throws IOException;
}
