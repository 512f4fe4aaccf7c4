/*
 * Reads each raw resource as text, compiles it as the given shader type, attaches both shaders to
 * a new program, links it and returns the program id. GL calls need a current context on the
 * calling thread.
 */
package com.jallelor.sdk.shader

import android.content.Context
import android.opengl.GLES20

/**
 * Compiles a vertex and a fragment shader from raw resources and links them into a program.
 */
object ShaderLoader {
    @JvmStatic
    fun loadProgram(context: Context, vertexRawId: Int, fragmentRawId: Int): Int {
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, compile(context, GLES20.GL_VERTEX_SHADER, vertexRawId))
        GLES20.glAttachShader(program, compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentRawId))
        GLES20.glLinkProgram(program)
        return program
    }

    private fun compile(context: Context, type: Int, rawId: Int): Int {
        val shader = GLES20.glCreateShader(type)
        // use closes the resource stream even when reading fails.
        GLES20.glShaderSource(shader, context.resources.openRawResource(rawId).bufferedReader().use { it.readText() })
        GLES20.glCompileShader(shader)
        return shader
    }
}
