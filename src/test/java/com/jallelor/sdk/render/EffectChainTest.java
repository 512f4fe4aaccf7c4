/*
 * Robolectric tests of the GL filters, the texture renderer and the ring classes, run against a
 * GLES20 shadow that records GL calls in static collections. The first test compares each filter
 * program's attached shaders with its raw resources. The second counts bound textures, draws and
 * created texture ids across frames, to show how effects pass output between two render targets.
 * The third reads uniforms by program and name. The collections are static and never fully reset,
 * so tests clear what they count and otherwise look values up by program id.
 */
package com.jallelor.sdk.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.opengl.GLES20;

import com.jallelor.sdk.R;
import com.jallelor.sdk.gl.RenderPass;
import com.jallelor.sdk.ring.AlphaBlend;
import com.jallelor.sdk.ring.PipelineConfig;
import com.jallelor.sdk.ring.RingPainter;
import com.jallelor.sdk.ring.RingStyle;
import com.jallelor.sdk.ring.ThresholdWindow;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EffectChainTest.RecordingGLES20.class)
public class EffectChainTest {
    /** Robolectric's GL stand-in, recording the shaders, uniforms, bound textures and draws. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        /**
         * Maps a shader id to its last source text, used to resolve attached shaders.
         */
        static final Map<Integer, String> sources = new HashMap<>();
        /**
         * Maps a program id to the sources of its shaders in attach order; a shader never given
         * source adds null.
         */
        static final Map<Integer, List<String>> programs = new HashMap<>();
        /**
         * Every lookup appends "program:name" and returns its index as the location, so a location
         * leads back to its name; looking up the same name twice gives two locations with one key.
         */
        static final List<String> locations = new ArrayList<>();
        /**
         * Holds the last value set for each "program:name"; a later set replaces it.
         */
        static final Map<String, float[]> uniforms = new HashMap<>();
        /**
         * Records every bound texture id in call order, whatever the target.
         */
        static final List<Integer> boundTextures = new ArrayList<>();
        static int draws;

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.put(shader, source);
        }

        @Implementation
        protected static void glAttachShader(int program, int shader) {
            programs.computeIfAbsent(program, p -> new ArrayList<>()).add(sources.get(shader));
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            locations.add(program + ":" + name);
            return locations.size() - 1;
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            uniforms.put(locations.get(location), new float[] {x});
        }

        @Implementation
        protected static void glUniform2f(int location, float x, float y) {
            uniforms.put(locations.get(location), new float[] {x, y});
        }

        @Implementation
        protected static void glUniform3f(int location, float x, float y, float z) {
            uniforms.put(locations.get(location), new float[] {x, y, z});
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            boundTextures.add(texture);
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            draws++;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final PipelineConfig config = new PipelineConfig();

    /**
     * Reads a raw resource as UTF-8 so it can be compared with the recorded shader sources.
     */
    private String raw(int id) throws Exception {
        try (InputStream stream = context.getResources().openRawResource(id)) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void eachFilterIsBuiltFromItsOwnShaders() throws Exception {
        ShaderEffect[] filters = {new BlurFilter(context, config), new SobelFilter(context, config),
                new VignetteFilter(context, config), new NormalizingFilter(context, config), new CropFilter(context, config)};
        int[][] shaders = {{R.raw.vertex_default, R.raw.fragment_blur_with_hoval}, {R.raw.vertex_default, R.raw.fragment_sobel_lite},
                {R.raw.vertex_default, R.raw.fragment_vignette}, {R.raw.vertex_default, R.raw.fragment_normalizing},
                {R.raw.vertex_crop, R.raw.fragment_crop}};
        for (int i = 0; i < filters.length; i++) {
            // A filter's program must have exactly its own vertex and fragment sources attached,
            // in that order.
            assertEquals(Arrays.asList(raw(shaders[i][0]), raw(shaders[i][1])), RecordingGLES20.programs.get(filters[i].getProgram()));
        }
    }

    @Test
    public void effectsChainThroughTwoTargetsMadeOncePerSize() {
        BlurFilter blur = new BlurFilter(context, config);
        // Four groups of four floats, one per corner of the -1 to 1 square, each corner followed
        // by a 0 to 1 pair.
        TextureRenderer renderer = new TextureRenderer(new float[] {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
        renderer.setPendingFrame(new FrameSlot(new ArrayList<>(Arrays.asList(blur, new SobelFilter(context, config), new CropFilter(context, config)))));
        // A texture created now gives the baseline; the renderer's two targets take the next ids,
        // before + 1 and before + 2.
        int before = RenderPass.createTexture();

        RecordingGLES20.boundTextures.clear();
        RecordingGLES20.draws = 0;
        renderer.drawAll(7, 640, 480);
        int a = before + 1;
        int b = before + 2;
        // The blur sets itself up on its first frame: no effect is ready yet, and it draws nothing.
        assertEquals(Arrays.asList(a, b, 7, a, b), RecordingGLES20.boundTextures);
        assertEquals(4, RecordingGLES20.draws);

        RecordingGLES20.boundTextures.clear();
        RecordingGLES20.draws = 0;
        renderer.drawAll(7, 640, 480);
        // Now the blur and Sobel passes also sample the original; the blur draws too.
        assertEquals(Arrays.asList(7, 7, a, 7, b), RecordingGLES20.boundTextures);
        assertEquals(5, RecordingGLES20.draws);
        // The same size makes no new targets: the next id follows the first frame's two directly.
        assertEquals(before + 3, RenderPass.createTexture());

        renderer.drawAll(7, 320, 240);
        // The new size creates two more targets, before + 4 and before + 5, after the id taken
        // just above.
        assertEquals(before + 6, RenderPass.createTexture());
        // The blur's inputSize follows the latest frame size.
        assertArrayEquals(new float[] {320, 240}, RecordingGLES20.uniforms.get(blur.getProgram() + ":inputSize"), 0);
    }

    @Test
    public void ringClassesSetTheirUniforms() {
        AlphaBlend blend = new AlphaBlend();
        // Program 3 is never created; the shadow keys uniforms only by the id and name passed in.
        // Before setBlendAlpha, the blend applies 0.75.
        blend.applyBlend(3);
        assertArrayEquals(new float[] {0.75f}, RecordingGLES20.uniforms.get("3:blendAlpha"), 0);
        blend.setBlendAlpha(0.5f);
        blend.applyBlend(3);
        assertArrayEquals(new float[] {0.5f}, RecordingGLES20.uniforms.get("3:blendAlpha"), 0);

        ThresholdWindow window = new ThresholdWindow();
        window.setWindow(10, 200);
        window.applyWindow(3);
        assertArrayEquals(new float[] {1f}, RecordingGLES20.uniforms.get("3:threshold"), 0);
        assertArrayEquals(new float[] {10, 200}, RecordingGLES20.uniforms.get("3:uWindow"), 0);

        RingPainter painter = new RingPainter();
        painter.setColors(new float[] {1, 0, 0}, new float[] {0, 0, 1});
        painter.draw(3);
        assertArrayEquals(new float[] {1, 0, 0}, RecordingGLES20.uniforms.get("3:nextRGB"), 0);
        assertArrayEquals(new float[] {0, 0, 1}, RecordingGLES20.uniforms.get("3:lineRGB"), 0);

        RingStyle style = new RingStyle();
        style.setSize(300, 400);
        style.applyAttributes(3);
        assertArrayEquals(new float[] {200}, RecordingGLES20.uniforms.get("3:innerRadius"), 0);
        assertArrayEquals(new float[] {250}, RecordingGLES20.uniforms.get("3:outerRadius"), 0);
    }
}
