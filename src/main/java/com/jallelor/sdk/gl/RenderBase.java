/*
 * Keeps the strip's vertex data where GL can read it. Subclasses get one call that puts a program
 * in use and wires its textures, sizes and two attributes before drawAll draws.
 */
package com.jallelor.sdk.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws with a strip of four vertices given as x, y, u, v each; subclasses chain the draws.
 */
public abstract class RenderBase {
    private final FloatBuffer vertices;

    protected RenderBase(float[] vertexData) {
        // GL reads client arrays straight from memory, so the buffer is direct and in native
        // order; at four bytes per float, 16 floats take 64 bytes.
        vertices = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(vertexData).position(0);
    }

    public abstract void drawAll(int textureId, int width, int height);

    /**
     * Uses the program with the textures on units 0, 1, ... (sTexture, then sOriginal), the input
     * and output sizes, and the vertex positions and texture coordinates.
     */
    protected void bindAttributes(int program, int[] textureIds, int[][] sizes) {
        GLES20.glUseProgram(program);
        for (int i = 0; i < textureIds.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, i == 0 ? "sTexture" : "sOriginal"), i);
        }
        // sizes needs two pairs, input then output, each as width and height, or this throws
        // ArrayIndexOutOfBoundsException.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "inputSize"), sizes[0][0], sizes[0][1]);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "outputSize"), sizes[1][0], sizes[1][1]);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        // A previous call left the position at 2, and GLES20 takes the pointer from the buffer's
        // current position. The 16-byte stride is four floats per vertex.
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Starting two floats in, u and v are read from the same 16-byte records.
        vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
    }
}
