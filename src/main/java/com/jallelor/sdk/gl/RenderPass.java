/*
 * Remembers the program last put in use. createTexture returns a new texture name left bound to
 * GL_TEXTURE_2D on the active unit, with no parameters or storage set yet.
 */
package com.jallelor.sdk.gl;

import android.opengl.GLES20;

/**
 * A render pass: the program it draws with, and the texture helper of the offscreen targets.
 */
public class RenderPass {
    private int program;

    /**
     * Generates a texture and binds it to the active unit.
     */
    public static int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        return ids[0];
    }

    /**
     * Puts the program in use, so that the uniforms set next are its own.
     */
    public void attachProgram(int program) {
        this.program = program;
        GLES20.glUseProgram(program);
    }
}
