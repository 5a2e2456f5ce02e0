/*
 * Collects textured triangles into local vertex and index arrays and draws them with one mesh call
 * per flush. draw appends geometry while the drawing flag is set, flushing first when the texture
 * changes or the arrays would overflow. flush binds the texture, uploads both arrays, enables
 * blending with the stored separate factors and renders triangles. The blend and
 * premultiplied-alpha setters flush queued geometry before changing state, so earlier draws keep
 * the settings they were queued under.
 */
package gfx.batch;

import shaders.Shader;

import graphics.Stats;
import graphics.Texture;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;

import platform.GlState;

public class SpriteBatch
{
    private Stats mesh;

    private float[] vertices;

    private short[] indices;

    /**
     * Counts floats, not vertices; each vertex takes six floats.
     */
    private int floatCount;

    private int indexCount;

    private Texture texture;

    private Shader shader;

    private Matrix4 combinedMatrix;

    private boolean drawing;

    private boolean premultipliedAlpha;

    private int blendSrc;
    private int blendDst;
    private int blendSrcAlpha;
    private int blendDstAlpha;
    
    private Matrix4 transformMatrix;
    private Matrix4 projectionMatrix;
    
    private void setUniforms()
    {
    	// The combined matrix is rebuilt from the projection and transform matrices on every call,
    	// then uploaded with u_pma set to 1 or 0 and the texture unit fixed at 0.
    	this.combinedMatrix.PP23328(projectionMatrix).r327(transformMatrix);
        shader.setUniformFloat("u_pma", premultipliedAlpha ? 1.0F : 0.0F);
        
        shader.setUniformMatrix("u_projTrans", combinedMatrix);
        shader.setUniformInt("u_texture", 0);
        
    }
    
    public void setPremultipliedAlpha(boolean usePMA)
    {
        if (premultipliedAlpha == usePMA)
        {
            return;
        }
        if (drawing)
        {
            flush();
        }
        premultipliedAlpha = usePMA;
        // The uniform is pushed at once only while drawing; otherwise only the field changes.
        if (drawing)
        {
            setUniforms();
        }
    }
    
    public void setBlendFunction(int srcFunc, int dstFunc, int srcFuncAlpha, int dstFuncAlpha)
    {
        if (blendSrc == srcFunc && blendDst == dstFunc && blendSrcAlpha == srcFuncAlpha
                && blendDstAlpha == dstFuncAlpha)
        {
            return;
        }
        // Flushing happens unconditionally here, but flush returns at once when nothing is queued.
        flush();
        blendSrc = srcFunc;
        blendDst = dstFunc;
        blendSrcAlpha = srcFuncAlpha;
        blendDstAlpha = dstFuncAlpha;
    }
    
    public void setBlendFunctionSame(int srcFunc, int dstFunc)
    {
        setBlendFunction(srcFunc, dstFunc, srcFunc, dstFunc);
    }
    
    public void draw(Texture texture, float[] spriteVertices, int offset, int count, short[] spriteIndices, int indexOffset, int indexCount)
    {
        if (!drawing)
        {
            throw new IllegalStateException("begin must be called before draw.");
        }
        
        short[] localIndices = this.indices;
        float[] localVertices = this.vertices;
        
        if (texture != this.texture)
        {
            flush();
            this.texture = texture;
        }
        else if (this.indexCount + indexCount > localIndices.length || floatCount + count > localVertices.length)
        {
            flush();
        }
        
        int currentIndexCount = this.indexCount;
        int startFloatCount = floatCount;
        // Incoming indices are relative to the caller's vertices and are shifted past those
        // already queued; e.g. with 24 floats queued, index 0 becomes vertex 4.
        int vertexStart = floatCount / 6;
        
        for (int start = indexOffset, end = start + indexCount; start < end; start++, currentIndexCount++)
        {
            localIndices[currentIndexCount] = (short) (spriteIndices[start] + vertexStart);
        }
        
        this.indexCount = currentIndexCount;
        
        System.arraycopy(spriteVertices, offset, localVertices, startFloatCount, count);
        floatCount += count;
    }
    
    public void flush()
    {
        if (floatCount == 0)
        {
            return;
        }
        texture.bind();
        Stats currentMesh = this.mesh;
        currentMesh.setVertices(this.vertices, 0, floatCount);
        currentMesh.setIndices(this.indices, 0, indexCount);
        
        // 3042 = GL_BLEND
        GlState.gl.glEnable(GL20.GL_BLEND);
        // A source factor of -1 leaves the current GL blend function untouched.
        if (blendSrc != -1)
        {
            GlState.gl.glBlendFuncSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
        }
        
        // 4 = GL_TRIANGLES
        currentMesh.render(shader, 4, 0, indexCount);
        
        // The counters reset but the texture is kept, so a following draw with the same texture
        // does not flush again.
        floatCount = 0;
        indexCount = 0;
    }
}
