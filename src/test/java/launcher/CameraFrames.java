/*
 * Builds scan input from image files without a camera. image decodes a file, frame turns the
 * bitmap into NV21 bytes with metadata, settings sizes the surface and preview from that frame,
 * and extractionArea places the scan rectangle on that surface. updateName turns a numeric update
 * code back into a constant's name for printing. Nothing is kept between calls, so each frame is
 * built by chaining these calls in that order.
 */
package launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.ixrerex.commons.camera.CameraSettings;
import com.ixrerex.commons.camera.Frame;
import com.ixrerex.commons.camera.Size;
import com.ixrerex.core.extraction.ExtractionUpdateState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;

/**
 * Camera frames as the camera plugin delivers them (NV21 with their metadata), made from image
 * files, upright and as large as the surface; and what the scan view works out from them.
 */
public final class CameraFrames {
    private CameraFrames() {
    }

    public static Bitmap image(String file) {
        Bitmap image;
        try (FileInputStream stream = new FileInputStream(file)) {
            image = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            // Read failures become unchecked, so callers need no throws clause. A file the decoder
            // cannot read yields null instead, and that is rejected just below.
            throw new UncheckedIOException(e);
        }
        if (image == null) {
            throw new IllegalArgumentException("not an image: " + file);
        }
        return image;
    }

    public static Frame frame(Bitmap image, long timestamp) {
        // Both sizes are rounded down to even because NV21 shares one chroma pair across each 2×2
        // block, so a 1001×751 image becomes 1000×750 and loses its last column and row.
        int width = image.getWidth() & ~1;
        int height = image.getHeight() & ~1;
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // A full-size luma plane is followed by a half-height plane of interleaved V,U bytes, so a
        // 4×2 frame takes 8 + 4 = 12 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                nv21[y * width + x] = (byte) clamp(0.299 * r + 0.587 * g + 0.114 * b);
                // Chroma comes from the top-left pixel of each 2×2 block and is not averaged. Its
                // pair starts at width*height + (y/2)*width + x, so pixel (2,0) of a 4×2 frame
                // writes bytes 10 and 11, V first.
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = width * height + (y / 2) * width + x;
                    nv21[uv] = (byte) clamp(0.5 * r - 0.4187 * g - 0.0813 * b + 128);
                    nv21[uv + 1] = (byte) clamp(-0.1687 * r - 0.3313 * g + 0.5 * b + 128);
                }
            }
        }
        return new Frame(nv21, new Frame.Metadata(new Size(width, height), 0, 100, 10_000_000L, 0, height > width, ImageFormat.NV21, timestamp));
    }

    /** The camera's settings for a surface the size of the frame, showing the whole preview. */
    public static CameraSettings settings(Frame frame) {
        CameraSettings settings = new CameraSettings();
        Size size = frame.getMetadata().getSize();
        settings.setSurface(new Size(size.getWidth(), size.getHeight()));
        settings.setPreview(new Size(size.getWidth(), size.getHeight()));
        settings.setScaledPreview(new Size(size.getWidth(), size.getHeight()));
        return settings;
    }

    /** The extraction area: an ID card's shape in the middle of the surface, or all of it. */
    public static Rect extractionArea(CameraSettings settings, boolean centerCrop) {
        int width = settings.getSurface().getWidth(), height = settings.getSurface().getHeight();
        if (!centerCrop) {
            return new Rect(0, 0, width, height);
        }
        // The area is 90% of the width, and its height is 5/8 of that width but at most 90% of the
        // height. On a 1080×1920 surface this gives 972×607 at (54,656)-(1026,1263).
        int areaWidth = width * 9 / 10, areaHeight = Math.min(height * 9 / 10, areaWidth * 5 / 8);
        return new Rect((width - areaWidth) / 2, (height - areaHeight) / 2, (width + areaWidth) / 2, (height + areaHeight) / 2);
    }

    /** An update code's name in ExtractionUpdateState (or the class given). */
    public static String updateName(int state, Class<?> codes) {
        // The given class is searched first, so its name wins when both classes hold the same
        // value. Unmatched codes come back as decimal digits.
        for (Class<?> type : new Class<?>[]{codes, ExtractionUpdateState.class}) {
            for (Field field : type.getFields()) {
                try {
                    if (field.getType() == int.class && field.getInt(null) == state) {
                        return field.getName();
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return String.valueOf(state);
    }

    /**
     * Rounds to the nearest integer and limits the result to 0..255. The caller's byte cast keeps
     * the low eight bits, so 200 is stored as -56.
     */
    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
