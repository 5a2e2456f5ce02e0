/*
 * Extends a libGDX FileHandle so that, while its own file does not exist and addSource has set a
 * fallback, exists, read, length, parent, sibling and child all answer from the fallback instead.
 * The check is repeated on every call, so once the own file appears it is used again.
 */
package app.graphics;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.InputStream;

/**
 * A libGDX file handle with one fallback source (app.scene.CachedScene): while the file itself is
 * missing, reads, lookups beside it and the existence check go to the source added last.
 */
public class ActivityResultListener extends FileHandle {

    private FileHandle fallback;

    public ActivityResultListener(File file, Files.FileType type) {
        super(file, type);
    }

    public void addSource(File file, Files.FileType type) {
        // Each call replaces the earlier fallback, and Gdx.files must already be set up.
        fallback = Gdx.files.getFileHandle(file.getPath(), type);
    }

    private FileHandle source() {
        // Calls super.exists() because the overridden exists() calls source() and would recurse
        // without end.
        if (fallback != null && !super.exists()) {
            return fallback;
        }
        return null;
    }

    @Override
    public boolean exists() {
        FileHandle f = source();
        return f != null ? f.exists() : super.exists();
    }

    @Override
    public InputStream read() {
        FileHandle f = source();
        return f != null ? f.read() : super.read();
    }

    @Override
    public long length() {
        FileHandle f = source();
        return f != null ? f.length() : super.length();
    }

    @Override
    public FileHandle parent() {
        FileHandle f = source();
        return f != null ? f.parent() : super.parent();
    }

    @Override
    public FileHandle sibling(String name) {
        FileHandle f = source();
        return f != null ? f.sibling(name) : super.sibling(name);
    }

    @Override
    public FileHandle child(String name) {
        FileHandle f = source();
        return f != null ? f.child(name) : super.child(name);
    }
}
