package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import static org.robolectric.util.reflector.Reflector.reflector;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the phone's cameras (a device, not rebuilt), under Robolectric: a back camera with a
 * flash unit and a front camera. Robolectric opens them and their capture sessions, but a session
 * never fills its surfaces nor calls its capture callbacks; these shadows do, with images made from
 * one file: each request fills the ImageReaders among its targets (YUV planes, or JPEG bytes) and is
 * reported started and completed, with the request's flash and 3A settings echoed; a repeating
 * request does so every 100 ms of the main looper. {@link Display} stands in for the screen's
 * compositor, which gives each TextureView its surface. Register the four shadows with
 * {@code @Config(shadows = ...)} and call {@link #install} before CameraX starts.
 */
public final class DeviceCameras {
    static final Size[] SIZES = {new Size(1280, 720), new Size(640, 480)};
    static File image;
    static long frameNumber;
    /** The last request that a camera took, with the settings it was asked for. */
    public static volatile CaptureRequest lastRequest;

    /** Adds the two cameras to the device; their frames are made from the image file. */
    public static void install(Context context, File image) {
        DeviceCameras.image = image;
        ReaderImage.PLANES.clear();
        ShadowCameraManager cameras = Shadow.extract(context.getSystemService(CameraManager.class));
        cameras.addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK, 90, true));
        cameras.addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT, 270, false));
    }

    /** The image file at the given size: what the cameras see. */
    static Bitmap picture(int width, int height) {
        try (InputStream file = new FileInputStream(image)) {
            return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(file), width, height, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String name(Surface surface) {
        return String.valueOf((Object) ReflectionHelpers.getField(surface, "mName"));
    }

    static CameraCharacteristics characteristics(int facing, int orientation, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics set = Shadow.extract(characteristics);
        set.set(CameraCharacteristics.LENS_FACING, facing);
        set.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        set.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        set.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        set.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        set.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CaptureRequest.CONTROL_AF_MODE_AUTO});
        set.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, SIZES[0].getWidth(), SIZES[0].getHeight()));
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (int format : new int[] {0x22, 0x23, 0x21}) { // HAL formats: private, YUV, JPEG
            for (Size size : SIZES) {
                streams.addOutputSize(format, size);
            }
        }
        set.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        return characteristics;
    }

    /** The camera's capture session. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject CameraCaptureSessionImpl session;
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable repeating;
        Runnable aborted;
        int sequence;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CaptureCallback callback, Handler handler) {
            // With a null handler the callbacks go to the main looper here, where camera2 uses the
            // calling thread's looper.
            return repeat(request, handler == null ? main::post : handler::post, callback);
        }

        @Implementation
        protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CaptureCallback callback) {
            return repeat(request, executor, callback);
        }

        @Implementation
        protected int capture(CaptureRequest request, CaptureCallback callback, Handler handler) {
            return captureBurst(List.of(request), callback, handler);
        }

        @Implementation
        protected int captureSingleRequest(CaptureRequest request, Executor executor, CaptureCallback callback) {
            return captureBurstRequests(List.of(request), executor, callback);
        }

        @Implementation
        protected int captureBurst(List<CaptureRequest> requests, CaptureCallback callback, Handler handler) {
            return captureBurstRequests(requests, handler == null ? main::post : handler::post, callback);
        }

        @Implementation
        protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor, CaptureCallback callback) {
            int id = ++sequence;
            main.post(() -> {
                for (CaptureRequest request : requests) {
                    fill(request, executor, callback);
                }
                executor.execute(() -> callback.onCaptureSequenceCompleted(session, id, frameNumber));
            });
            return id;
        }

        @Implementation
        protected void stopRepeating() {
            if (repeating != null) {
                main.removeCallbacks(repeating);
                // The sequence is always reported aborted, even after frames came back, where
                // camera2 reports a stopped repeating request completed once any of its results
                // were returned.
                aborted.run();
                repeating = null;
            }
        }

        @Implementation
        protected void abortCaptures() {
            // Only the repeating request is dropped, so single captures already posted still fill
            // their targets and report completion, unlike camera2, which discards pending
            // captures.
            stopRepeating();
        }

        @Implementation
        @Override
        protected void close() {
            stopRepeating();
            super.close();
        }

        int repeat(CaptureRequest request, Executor executor, CaptureCallback callback) {
            stopRepeating();
            int id = ++sequence;
            aborted = () -> executor.execute(() -> callback.onCaptureSequenceAborted(session, id));
            repeating = new Runnable() {
                @Override
                public void run() {
                    fill(request, executor, callback);
                    // Frames come every 100 ms of the main looper's clock, so they arrive only as
                    // that clock moves on; a real camera paces them by its sensor and the
                    // request's frame-rate range.
                    main.postDelayed(this, 100);
                }
            };
            main.post(repeating);
            return id;
        }

        /** One frame: its images go into the target readers, then the callbacks hear of it. */
        void fill(CaptureRequest request, Executor executor, CaptureCallback callback) {
            long number = ++frameNumber;
            lastRequest = request;
            // Adding the frame number keeps timestamps distinct and rising while Robolectric's
            // clock stands still; a real sensor stamps each frame's exposure start.
            long timestamp = SystemClock.elapsedRealtimeNanos() + number;
            for (Surface target : request.getTargets()) {
                ImageReader reader = Reader.READERS.get(target);
                if (reader != null) {
                    ((Reader) Shadow.extract(reader)).timestamps.add(timestamp);
                    target.unlockCanvasAndPost(target.lockCanvas(null));
                } else {
                    Display.SHOWING.add(name(target));
                }
            }
            // These values are fixed whatever the request asks: exposure, sensitivity and the
            // converged 3A states never change as a real camera's do.
            TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder()
                    .set(CaptureResult.SENSOR_TIMESTAMP, timestamp)
                    .set(CaptureResult.SENSOR_SENSITIVITY, 100)
                    .set(CaptureResult.SENSOR_EXPOSURE_TIME, 10_000_000L)
                    .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
                    .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
                    .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED)
                    .set(CaptureResult.FLASH_STATE, CaptureResult.FLASH_STATE_READY)
                    .build();
            ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
            executor.execute(() -> {
                callback.onCaptureStarted(session, request, timestamp, number);
                callback.onCaptureCompleted(session, request, result);
            });
        }
    }

    /** Robolectric's Java image reader (in either graphics mode), whose surfaces are known. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        static final Map<Surface, ImageReader> READERS = Collections.synchronizedMap(new WeakHashMap<>());
        @RealObject ImageReader reader;
        final Queue<Long> timestamps = new ConcurrentLinkedQueue<>();

        @Implementation
        @Override
        protected Surface nativeGetSurface() {
            Surface surface = super.nativeGetSurface();
            READERS.put(surface, reader);
            return surface;
        }
    }

    /** An image of a reader: the planes of the image file at the reader's size and format. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ReaderImage extends ShadowImageReader.ShadowSurfaceImage {
        static final Map<String, Image.Plane[]> PLANES = new HashMap<>();
        @RealObject Image image;

        ImageReader reader() {
            return ReflectionHelpers.getField(image, "this$0");
        }

        @Override
        public void setTimeStamp(long count) {
            // The image takes the stamp that fill queued, so it matches the result's
            // SENSOR_TIMESTAMP as on a device; with none queued it keeps Robolectric's count.
            Long timestamp = ((Reader) Shadow.extract(reader())).timestamps.poll();
            super.setTimeStamp(timestamp != null ? timestamp : count);
        }

        @Implementation
        protected Image.Plane[] getPlanes() {
            ImageReader reader = reader();
            synchronized (PLANES) {
                // Planes are made once per format and size and then shared, so every image of a
                // reader holds the same picture, unlike a camera's images, which each hold their
                // own frame.
                return PLANES.computeIfAbsent(reader.getImageFormat() + " " + reader.getWidth() + "x" + reader.getHeight(),
                        key -> planes(reader.getImageFormat(), reader.getWidth(), reader.getHeight()));
            }
        }

        static Image.Plane[] planes(int format, int width, int height) {
            Bitmap bitmap = picture(width, height);
            if (format == ImageFormat.JPEG) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                return new Image.Plane[] {plane(jpeg.toByteArray(), 0, 0)};
            }
            if (format != ImageFormat.YUV_420_888) {
                return new Image.Plane[0];
            }
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] y = new byte[width * height];
            byte[] u = new byte[(width / 2) * (height / 2)];
            byte[] v = new byte[u.length];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int c = argb[row * width + col];
                    int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                    y[row * width + col] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                    if (row % 2 == 0 && col % 2 == 0 && row / 2 < height / 2 && col / 2 < width / 2) {
                        u[row / 2 * (width / 2) + col / 2] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                        v[row / 2 * (width / 2) + col / 2] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                    }
                }
            }
            return new Image.Plane[] {plane(y, width, 1), plane(u, width / 2, 1), plane(v, width / 2, 1)};
        }

        static Image.Plane plane(byte[] bytes, int rowStride, int pixelStride) {
            return new Image.Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return pixelStride;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
                }
            };
        }
    }

    /** The compositor's surfaces: one made for a SurfaceTexture is valid, as Robolectric's native graphics can't make it. */
    @Implements(Surface.class)
    public static class TextureSurface extends ShadowNativeSurface {
        @RealObject Surface surface;

        @Implementation
        protected boolean isValid() {
            return name(surface).startsWith(SurfaceTexture.class.getName())
                    || reflector(SurfaceReflector.class, surface).isValid();
        }

        @ForType(Surface.class)
        interface SurfaceReflector {
            @Direct
            boolean isValid();
        }
    }

    /**
     * The compositor: a TextureView's surface is available as soon as it is listened for, and the
     * view shows the cameras' picture, through its transform, once a camera has filled that surface.
     */
    @Implements(TextureView.class)
    public static class Display extends ShadowTextureView {
        static final Set<String> SHOWING = Collections.synchronizedSet(new HashSet<>());
        @RealObject TextureView view;
        SurfaceTexture texture;

        @Implementation
        protected void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
            ReflectionHelpers.setField(view, "mListener", listener);
            if (listener != null) {
                // The listener hears of a new texture at once, posted with the view's current
                // size, which may be zero before layout; a real TextureView makes its texture at
                // its first hardware-accelerated draw.
                texture = new SurfaceTexture(0);
                new Handler(Looper.getMainLooper()).post(() ->
                        listener.onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight()));
            }
        }

        @Implementation
        @Override
        protected void draw(Canvas canvas) {
            if (texture != null && SHOWING.contains(texture.toString())) {
                canvas.save();
                canvas.concat(view.getTransform(null));
                canvas.drawBitmap(picture(view.getWidth(), view.getHeight()), 0, 0, null);
                canvas.restore();
            }
        }
    }
}
