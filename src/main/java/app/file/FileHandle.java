package app.file;

import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;

/**
 * A path together with a FileType. The type decides whether reads go to the file system, the
 * classpath, or the file system first and then the classpath.
 */
public class FileHandle {
    protected FileType type;
    protected File file;
    protected FileHandle () {}

    /**
     * Returns the buffer size to use for reading, based on the file length.
     * @return the bytes buffer size
     */
    private int getBufferSize() {
        // The length is cast to int. Zero, which includes a failed size lookup, falls back to a
        // 512-byte buffer.
        final int base =(int) length2();
        return base == 0 ? 512 : base;
    }

    public File resolveFile () {
        // Only External paths are resolved against the external root; every other type uses the
        // path as given.
        if (this.type == FileType.External)
            return new File(Gdx.files.getExternalStoragePath(), this.file.getPath());
        else
            return this.file;
    }

    /**
     * Returns the size in bytes of the record.
     * @return the size in bytes
     */
    public long length2 () {
        // Classpath entries and missing Internal files have no file length, so the size comes from
        // available() on a fresh stream. A missing resource makes openStream() throw before the
        // try; only a failing available() yields 0.
        if (this.type == FileType.Classpath ||
                (this.type == FileType.Internal && !this.file.exists()))
        {
            final InputStream input = openStream();
            try {
                return input.available();
            } catch (final Exception ignored) {
            } finally {
                StreamUtils.closeQuietly(input);
            }
            return 0;
        }
        return resolveFile().length();
    }

    /**
     * Returns the file's extension, just the extension, not the entire path or a ".". If the file has no extension ""
     * is returned.
     * @return the extension found
     */
    public String extension () {
        final String name = this.file.getName();
        // lastIndexOf picks the final dot, so "a.tar.gz" gives "gz". A trailing dot gives "".
        final int dotIndex = name.lastIndexOf('.');
        if (dotIndex == -1) return "";
        return name.substring(dotIndex + 1);
    }

    /**
     * Returns the file name without its extension.
     * @return the name without extension.
     */
    public String nameWithoutExtension () {
        final String name = this.file.getName();
        // "a.tar.gz" gives "a.tar", and ".hidden" gives "" because its dot is at index 0.
        final int dotIndex = name.lastIndexOf('.');
        if (dotIndex == -1) return name;
        return name.substring(0, dotIndex);
    }

    /**
     * Returns a buffered stream for this file.
     * @param bufferSize the bytes buffer size
     * @return the requested stream
     */
    public BufferedInputStream readBuffered(final int bufferSize) {
        return new BufferedInputStream(openStream(), bufferSize);
    }

    /**
     * Returns an InputStream to read the record.
     * @return the requested InputStream
     */
    public InputStream openStream () {
        // Classpath is always read as a resource, and Internal or Local only when the file is
        // missing. Backslashes become '/', and the leading '/' makes the lookup absolute rather
        // than relative to this class's package.
        if (this.type == FileType.Classpath ||
                (this.type == FileType.Internal && !resolveFile().exists()) ||
                (this.type == FileType.Local && !resolveFile().exists()))
        {
            final String path= this.file.getPath().replace('\\', '/');
            final InputStream input = FileHandle.class.getResourceAsStream("/" + path);
            if (input == null) throw new GdxRuntimeException("File not found: " + this.file + " (" + this.type + ")");
            return input;
        }
        try {
            return new FileInputStream(resolveFile());
        } catch (final Exception ex) {
            // The directory check runs only after opening has failed, to give a more specific
            // message.
            if (resolveFile().isDirectory())
                throw new GdxRuntimeException("Cannot open a stream to a directory: " + this.file + " ("
                        + this.type + ")", ex);
            throw new GdxRuntimeException("Error reading file: " + this.file + " (" + this.type + ")", ex);
        }
    }

    /**
     * Reads the entire file into a byte array. The file must exist, but may be empty.
     * @return a buffer containing all the information read.
     */
    public byte[] readBytes () {
        final InputStream input = openStream();
        try {
            // The size hint comes from length2(), which opens a second stream for resource-backed
            // handles.
            return StreamUtils.copyStreamToByteArray(input, getBufferSize());
        } catch (final IOException ex) {
            throw new GdxRuntimeException("Error reading file: " + this, ex);
        } finally {
            StreamUtils.closeQuietly(input);
        }
    }

    /**
     * Returns true if the record exists.
     * @return true if the file exists
     */
    public boolean exists2 () {
        switch (this.type) {
            // Internal tries the file system first and falls through to the classpath lookup;
            // Classpath checks only the classpath.
            case Internal:
                if (resolveFile().exists()) return true;
                // Fall through.
            case Classpath:
                final String path= this.file.getPath().replace('\\', '/');
                return FileHandle.class.getResource("/" + path) != null;
        }
        // All other types check only the resolved file.
        return resolveFile().exists();
    }

    /**
     * Returns the type.
     * @return the type of this handle
     */
    public FileType getType () {
        return this.type;
    }

    /**
     * Two handles are equal if they have the same type and path.
     * @param obj the object to compare with
     * @return true if both handles are equal
     */
    @Override
    public boolean equals (final Object obj) {
        if (!(obj instanceof FileHandle)) return false;
        final FileHandle other = (FileHandle)obj;
        // Compares the '/'-normalized path, so "a\b" and "a/b" of the same type are equal.
        // hashCode uses the same two fields so the two stay consistent.
        return this.type == other.type && getPath().equals(other.getPath());
    }

    /**
     * Returns a handle to the parent directory, or to the root or an empty path if there is none.
     * @return the parent handle
     */
    public FileHandle parent () {
        File parent = this.file.getParentFile();
        // With no parent, Absolute handles go to "/" and all others go to the empty path, which
        // child() treats as a starting point.
        if (parent == null)
            if (this.type == FileType.Absolute)
                parent = new File("/");
            else
                parent = new File("");
        return new FileHandle(parent, this.type);
    }

    @Override
    public int hashCode () {
        int hash = 37 + this.type.hashCode();
        return hash * 67 + getPath().hashCode();
    }

    /**
     * Returns a handle to the child pathname.
     * @param name the pathname (relative to this handle)
     * @return the requested {@link FileHandle} instance
     */
    public FileHandle child (final String name) {
        // A File whose parent path is empty resolves the child against a system-dependent default
        // directory. Using the name alone keeps the result relative.
        if (this.file.getPath().length() == 0)
            return new FileHandle(new File(name), this.type);
        return new FileHandle(new File(this.file, name), this.type);
    }

    /**
     * Returns the name of the record without parent paths.
     * @return the name of the record
     */
    public String name () {
        return this.file.getName();
    }

    /**
     * Returns the path of the record.
     * @return the desired path
     */
    @Override
    public String toString () {
        return this.file.getPath().replace('\\', '/');
    }

    /**
     * Returns the path of the record.
     * @return the desired path
     */
    public String getPath () {
        return this.file.getPath().replace('\\', '/');
    }

    /**
     * Constructor to assign the path to check.
     * @param fileName the path to check
     * @param type the accessibility available
     */
    protected FileHandle (final String fileName, final FileType type) {
        super();
        this.type = type;
        this.file = new File(fileName);
    }

    /**
     * Constructor to assign the path to check.
     * @param file the path to check
     * @param type the accessibility available
     */
    protected FileHandle(final File file, final FileType type) {
        super();
        this.file = file;
        this.type = type;
    }
}
