/*
 * Socket-backed connection. bind wraps a Socket in input and output buffers sized from the
 * parameters, passes them to init, and only then marks the connection open. The volatile open flag
 * drives ensureOpen, isOpen and close. shutdown clears the flag and closes the socket at once
 * without flushing. init calls createResponseParser, which here throws AbstractMethodError, so
 * bind completes only in a subclass that overrides it.
 */
package app.net;

import http.core.Digest;
import http.core.EquipmentComparator;
import http.io.SocketInputBuffer;
import http.io.SocketOutputBuffer;
import http.params.Canvas2;
import http.params.ReaderConfig;

import app.io.ByteSink;
import app.io.ByteSource;
import app.io.ChunkProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SocketHttpConnection extends AbstractHttpConnection implements EquipmentComparator  {

    private volatile boolean open;
    private Socket socket = null;
    
    protected ByteSink createOutputBuffer(
                final Socket socket, 
                int buffersize, 
                final ReaderConfig params) 
                	throws IOException {
        return new SocketOutputBuffer(socket, buffersize, params);
    }

    protected ByteSource createInputBuffer(
    		final Socket socket,
            int buffersize, 
            final ReaderConfig params) throws IOException {
        return new SocketInputBuffer(socket, buffersize, params);
    }
    
    /**
     * Binds this connection to the given socket.
     * 
     * @param socket the socket to bind the connection to 
     * @param params HTTP parameters
     * @throws IOException in case of an I/O error.
     */
    protected void bind(final Socket socket, final ReaderConfig params) throws IOException {
        if (socket == null) {
            throw new IllegalArgumentException("Socket may not be null");
        }
        if (params == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        }
        this.socket = socket;
        int buffersize = Canvas2.getSocketBufferSize(params);
        super.init(createInputBuffer(socket, buffersize, params), createOutputBuffer(socket, buffersize, params), params);
        // The flag is set last, so a failure while creating buffers or in init leaves the
        // connection closed, even though the socket field is already assigned.
        this.open = true;
    }

    /**
     * Throws once the connection is bound; bind itself does not call this check.
     */
    protected void assertNotOpen() {
        if (this.open) {
            throw new IllegalStateException("Connection is already open");
        }
    }
    
   @Override
    public boolean isOpen() {
        return this.open;
    }

   
   @Override
   protected void ensureOpen() {
	   if (!this.open) {
           throw new IllegalStateException("Connection is not open");
       }
   }
   
   
   @Override
public void close() throws IOException {
    if (!this.open) {
        return;
    }
    // Clearing the flag before flushing means a second close returns at once even if this flush
    // fails. On a flush failure the socket is closed and the exception rethrown, skipping the
    // half-close.
    this.open = false;
    try {
        this.flushBuffer();
    } catch (IOException ex) {
        this.socket.close();
        throw ex;
    }
    try {
        try {
            this.socket.shutdownOutput();
        } catch (IOException ignore) {
        }
        try {
            this.socket.shutdownInput();
        } catch (IOException ignore) {
        }
    } catch (UnsupportedOperationException ignore) {
        // socket does not support half-close
    }
    this.socket.close();
   }

   @Override
   public void shutdown() throws IOException {
    this.open = false;
    // Reads the field once into a local, then closes the socket without flushing buffered output.
    Socket tmpsocket = this.socket;
    if (tmpsocket != null) {
        tmpsocket.close();
    }
   }


  @Override
  public InetAddress getRemoteAddress() {
      // The socket field is never cleared, so after close or shutdown the address is still
      // returned. The result is null, and the port -1, only before bind.
      if (this.socket != null) {
          return this.socket.getInetAddress();
      } else {
          return null;
      }
  }

  @Override
  public int getRemotePort() {
      if (this.socket != null) {
          return this.socket.getPort();
      } else {
          return -1;
      }
  }

	@Override
	protected ChunkProvider createResponseParser(ByteSource inbuffer,
			Digest responseFactory, ReaderConfig params) {
		throw new AbstractMethodError();
	}
  
}
