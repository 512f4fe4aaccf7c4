/*
 * Runs a chain of shader effects over an input texture, passing intermediate results back and
 * forth between two offscreen targets and drawing the last effect into the currently bound
 * framebuffer. Another thread hands over the effect list through setPendingFrame; drawAll picks it
 * up via the synchronized takePendingFrame and reuses the previous list when nothing new has
 * arrived. Before each run, the two targets are recreated whenever the viewport size changes, so
 * the intermediate textures match width and height.
 */
package com.jallelor.sdk.render;

import android.opengl.GLES20;

import com.jallelor.sdk.gl.OffscreenRenderTarget;
import com.jallelor.sdk.gl.RenderBase;

import java.util.ArrayList;
import java.util.Iterator;

public final class TextureRenderer extends RenderBase {
    /**
     * Written under the lock by setPendingFrame and consumed once by takePendingFrame; null means
     * no new frame is waiting.
     */
    private FrameSlot pendingFrame;
    /**
     * Last frame taken; it is redrawn on every drawAll until a newer pending frame replaces it.
     */
    private FrameSlot currentFrame;
    /**
     * The two targets sit on texture units 4 and 5 and are created lazily and resized by
     * bindTextures.
     */
    private OffscreenRenderTarget textureA;
    private OffscreenRenderTarget textureB;

    public TextureRenderer(float[] vertexData) {
        super(vertexData);
    }

    public final synchronized void setPendingFrame(final FrameSlot frame) {
        this.pendingFrame = frame;
    }

    @Override
    public final void drawAll(final int textureId, final int width, final int height) {
        ArrayList<ShaderEffect> arrayList = this.takePendingFrame().effects;
        this.bindTextures(width, height);
        final int size = arrayList.size();
        final Iterator<ShaderEffect> iterator = arrayList.iterator();
        OffscreenRenderTarget renderTarget = null;
        int passCount = 0;
        while (iterator.hasNext()) {
            final ShaderEffect shaderEffect = iterator.next();
            passCount++;
            OffscreenRenderTarget target;
            int textureId2;
            if (passCount == 1) {
                // The first pass reads the input texture
                target = this.textureA;
                textureId2 = textureId;
            } else {
                // Later passes alternate between the two offscreen targets
                target = this.textureA;
                // renderTarget holds the previous pass's output, so that texture becomes the
                // source and the other target the destination. With three effects: input goes to
                // A, A goes to B, then B is drawn on screen.
                if (renderTarget == target) {
                    textureId2 = target.getTextureId();
                    target = this.textureB;
                } else {
                    textureId2 = this.textureB.getTextureId();
                }
            }
            // The last effect is not written offscreen; drawQuad renders it into the current
            // framebuffer and the loop ends. An empty list draws nothing.
            if (passCount == size) {
                if (size == 1) {
                    // With one effect, the pass also renders the input into textureA before the
                    // on-screen draw, which still samples the input texture.
                    this.drawPass(shaderEffect, width, height, textureId2, textureId, target);
                }
                this.drawQuad(shaderEffect, width, height, textureId2);
                return;
            }
            this.drawPass(shaderEffect, width, height, textureId2, textureId, target);
            // Remembered so the next pass reads this output and writes to the other target.
            renderTarget = target;
        }
    }

    private void bindTextures(final int width, final int height) {
        final OffscreenRenderTarget textureA = this.textureA;
        // A target is recreated only when it is missing or its size differs, so a steady viewport
        // keeps the same targets across frames.
        if (textureA == null || textureA.getHeight() != height || this.textureA.getWidth() != width) {
            this.textureA = new OffscreenRenderTarget(width, height, GLES20.GL_TEXTURE4);
        }
        final OffscreenRenderTarget textureB = this.textureB;
        if (textureB == null || textureB.getHeight() != height || this.textureB.getWidth() != width) {
            this.textureB = new OffscreenRenderTarget(width, height, GLES20.GL_TEXTURE5);
        }
    }

    private void drawPass(ShaderEffect shaderEffect, int width, int height, int sourceTextureId, int originalTextureId, OffscreenRenderTarget offscreenRenderTarget) {
        // Ready effects also get the original input as a second texture, besides the previous
        // pass's output.
        if (shaderEffect.isReady()) {
            this.drawClearedPassWithExtra(shaderEffect, width, height, sourceTextureId, originalTextureId, offscreenRenderTarget);
            return;
        }
        this.drawClearedPass(shaderEffect, width, height, sourceTextureId, offscreenRenderTarget);
    }

    private void drawQuad(final ShaderEffect shaderEffect, final int width, final int height, final int sourceTextureId) {
        this.bindAttributes(shaderEffect.getProgram(), new int[] { sourceTextureId }, new int[][] { { width, height }, { width, height } });
        shaderEffect.bind();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void drawClearedPass(ShaderEffect shaderEffect, int width, int height, int sourceTextureId, OffscreenRenderTarget offscreenRenderTarget) {
        this.bindAttributes(shaderEffect.getProgram(), new int[] { sourceTextureId }, new int[][] { { width, height }, { width, height } });
        shaderEffect.bind();
        offscreenRenderTarget.attachTexture();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // After drawing into the target, the default framebuffer is restored and cleared, so the
        // final on-screen draw starts blank.
        OffscreenRenderTarget.unbindFramebuffer();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Binds both the chained source and the original input, letting the shader combine them, then
     * renders offscreen exactly like drawClearedPass.
     */
    private void drawClearedPassWithExtra(final ShaderEffect shaderEffect, final int width, final int height, final int sourceTextureId, final int originalTextureId, final OffscreenRenderTarget offscreenRenderTarget) {
        this.bindAttributes(shaderEffect.getProgram(), new int[] { sourceTextureId, originalTextureId }, new int[][] { { width, height }, { width, height } });
        shaderEffect.bind();
        offscreenRenderTarget.attachTexture();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        OffscreenRenderTarget.unbindFramebuffer();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    // Promotes a pending frame to current, otherwise keeps the last one
    private synchronized FrameSlot takePendingFrame() {
        final FrameSlot pendingFrame = this.pendingFrame;
        if (pendingFrame != null) {
            this.currentFrame = pendingFrame;
            this.pendingFrame = null;
        }
        // May return the same frame on repeated calls, so callers must not assume each call yields
        // new effects.
        return this.currentFrame;
    }
}
