/*
 * Sets up an offscreen render target: a width-by-height RGBA texture and a 16-bit depth
 * renderbuffer, both used by one framebuffer object. The constructor creates and configures all
 * three GL objects, then returns to the default framebuffer. To draw into the texture, call
 * attachTexture, which sets the viewport, binds the framebuffer and attaches both buffers.
 * Afterwards, unbindFramebuffer sends drawing back to the screen, and getTextureId exposes the
 * result for sampling. Every GL call here needs a current GLES 2.0 context on the calling thread.
 */
package com.jallelor.sdk.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffscreenRenderTarget {
    // Counters that only feed the parity checks in the methods below.
    private static int callCounter = 0;
    private static int parityCounter = 1;
    /**
     * GL texture name created in the constructor; 0 until then.
     */
    private int textureId = 0;
    private int renderbufferId = 0;
    /**
     * Framebuffer that attachTexture binds; its attachments are set there, not at construction.
     */
    private int framebufferId = 0;
    private int width;
    private int height;
    private int textureUnit;

    public OffscreenRenderTarget(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
        // One slot is reused for both glGen calls, and each generated name is copied to its field
        // before the array is overwritten.
        int[] ids = new int[1];
        // Selects the texture unit (a GL_TEXTUREn constant) that the new texture is bound on, so
        // it must come before the texture is created.
        GLES20.glActiveTexture(textureUnit);
        this.textureId = RenderPass.createTexture();
        // RGBA color texture with linear filtering and edge clamping, plus a depth renderbuffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect((width * height) << 2).order(ByteOrder.nativeOrder());
        // Storage is 4 bytes per pixel, so 640x480 gives 1,228,800 bytes; a direct buffer starts
        // zeroed, so the texture begins as transparent black.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer.asIntBuffer());
        // Non-mipmap filters make level 0 alone a complete texture; the default minifying filter
        // expects mipmaps and would leave the texture unusable.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge wrapping lets GLES 2.0 accept texture sizes that are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        this.framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        GLES20.glGenRenderbuffers(1, ids, 0);
        this.renderbufferId = ids[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.renderbufferId);
        // Depth storage uses the same size as the color texture, which GLES 2.0 requires for a
        // complete framebuffer.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        // Leaves the default framebuffer bound, so construction does not redirect later drawing.
        unbindFramebuffer();
    }

    /**
     * Binds framebuffer 0, the window surface; it is static so it can be called without an
     * instance.
     */
    public static void unbindFramebuffer() {
        int i = callCounter;
        int i1 = (i & 41) + (i | 41);
        parityCounter = i1 % 128;
        int i2 = i1 % 2;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int i3 = callCounter;
        int i4 = i3 ^ 103;
        int i5 = (i3 & 103 | i4) << 1;
        int i6 = -i4;
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        parityCounter = i7 % 128;
        int i8 = i7 % 2;
    }

    public final int getWidth() {
        int i = callCounter;
        int i1 = (i & 41) + (i | 41);
        parityCounter = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        int width = this.width;
        i += 36;
        int i2 = (-1 << 1) - ~i;
        parityCounter = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return width;
    }

    public final int getHeight() {
        int i = parityCounter;
        int i1 = i & 61;
        int i2 = i1 - ~(i ^ 61 | i1) - 1;
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        int height = this.height;
        int i3 = i & 67;
        int i4 = i3 + (i ^ 67 | i3);
        callCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return height;
    }

    /**
     * Texture name to sample after drawing into the target and unbinding it.
     */
    public final int getTextureId() {
        int i = parityCounter;
        int i1 = i & 43;
        int i2 = i1 + (i ^ 43 | i1);
        callCounter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        int textureId = this.textureId;
        int i3 = (i ^ 67) + ((i & 67) << 1);
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 42 / 0;
        }
        return textureId;
    }

    /**
     * The viewport is global GL state: this maps drawing to the full texture, and callers must
     * reset it before drawing to a surface of another size.
     */
    public void setViewport() {
        int i = parityCounter;
        int i1 = ((i ^ 27 | i & 27) << 1) - ~-(~i & 27 | i & ~27) - 1;
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        GLES20.glViewport(0, 0, this.width, this.height);
        int i3 = callCounter;
        int i4 = i3 & 87;
        int i5 = (i3 ^ 87 | i4) << 1;
        int i6 = -((i3 | 87) & ~i4);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        parityCounter = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 69 / 0;
        }
    }

    /**
     * Binding must come before the attach calls, because they act on the currently bound
     * framebuffer.
     */
    public final void attachTexture() {
        int i = parityCounter;
        int i1 = i & ~95 | ~i & 95;
        int i2 = -(-((i & 95) << 1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        callCounter = i3 % 128;
        if (i3 % 2 != 0) {
            setViewport();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, 16420, this.textureId, 1);
        } else {
            setViewport();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureId, 0);
        }
        // The depth attachment lets depth testing work while drawing into the target.
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderbufferId);
        int i4 = callCounter;
        int i5 = i4 & 85;
        int i6 = (i4 | 85) & ~i5;
        int i7 = -(-(i5 << 1));
        int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
        parityCounter = i8 % 128;
        int i9 = i8 % 2;
    }
}
