package shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Builds the canvas shader programs. source is the shader folder taken from the string table
 * (GameRenderer sets it before GlCanvas.loadShaders); each program reads
 * source + vertexName + ".vert" and source + fragmentName + ".frag" from the internal assets.
 */
public class ShaderFactory {

    public static String source = "";

    /**
     * Null when either file is missing or the program does not compile; GlCanvas then draws with
     * the batch's default shader.
     */
    public static ShaderProgram load(String vertexName, String fragmentName) {
        FileHandle vertex = Gdx.files.internal(source + vertexName + ".vert");
        FileHandle fragment = Gdx.files.internal(source + fragmentName + ".frag");
        // Both files must exist; a missing one returns null before any GL work.
        if (!vertex.exists() || !fragment.exists()) {
            return null;
        }
        // Missing uniforms and attributes are then ignored instead of throwing. The flag is
        // static, so it holds for every later program.
        ShaderProgram.pedantic = false;
        ShaderProgram program = new ShaderProgram(vertex, fragment);
        if (!program.isCompiled()) {
            Gdx.app.error("ShaderFactory", vertexName + "/" + fragmentName + ": " + program.getLog());
            // Frees the failed program's GL handles before returning null.
            program.dispose();
            return null;
        }
        return program;
    }
}
