/*
 * Byte output contract that takes single bytes, array slices, buffers or string lines; every
 * operation except getToken may throw IOException.
 */
package app.io;

import java.io.IOException;

/**
 * A sink for bytes.
 */
public interface ByteSink {
  void write(int b) throws IOException;
  
  void write(byte b[], int off, int num) throws IOException;
  
  void writeFrom(app.buffer.Buffer b) throws IOException; 
  
  void flush() throws IOException;
  
  Token getToken();
  
  void writeLine(String s) throws IOException;
}
