/*
 * Drives the camera manager through a fixed script while the camera callbacks, which may arrive on
 * other threads, update the volatile counters and flags that the script polls through waitFor.
 * step and onPreviewAvailable reset the per-step frame count and arm printing, so each step prints
 * one preview frame. Every command is followed by a wait for the callback or state that shows the
 * command took effect.
 */
package launcher;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import camera.DeviceCameras;
import com.ixrerex.camerax.CameraXManager;
import com.ixrerex.commons.camera.CameraCallbackInterface;
import com.ixrerex.commons.camera.CameraSettings;
import com.ixrerex.commons.camera.Frame;
import com.ixrerex.commons.camera.ImageData;
import com.ixrerex.core.views.CameraScanView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The identity SDK's scan screen with the CameraX plugin set up in its CameraScanView, on the
 * device's cameras (stubs/robolectric/camera) whose frames are made from the file {@code image=}.
 * Prints each callback as it arrives (a preview frame when it is the first since the last step),
 * taps to focus, turns the torch on and off, switches to the front camera, captures a still and
 * destroys the plugin.
 */
class CameraPart implements CameraCallbackInterface {
    final ScreenLauncher.Screens screens;
    /**
     * Counts preview frames since the last step. It is reset by step and by each round of
     * destroy's quiet check.
     */
    volatile int frames;
    /**
     * Counts how many times a preview became available, which is how the switch to the other
     * camera is noticed.
     */
    volatile int previews;
    volatile boolean printFrame = true;
    volatile boolean captured;

    CameraPart(ScreenLauncher.Screens screens) {
        this.screens = screens;
    }

    void run() throws Exception {
        // Sets the screen size and density before the activity is built, so the activity is laid
        // out at that size.
        RuntimeEnvironment.setQualifiers("w411dp-h914dp-420dpi");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // The device cameras are given the image before the manager's setup opens a camera.
        DeviceCameras.install(activity, new File(screens.args.get("image")));
        CameraScanView scanView = new CameraScanView(activity);
        TextView hint = new TextView(activity);
        hint.setText("Fit the document into the frame");
        scanView.addView(hint);
        activity.setContentView(scanView);

        CameraXManager manager = new CameraXManager();
        System.out.println("== setup");
        manager.setup(activity, scanView, this);
        waitFor(() -> frames > 0);
        screens.show("camera-preview", activity.getWindow().getDecorView());

        // The preview is taken to be the scan view's first child after setup, and the focus
        // indicator its second child.
        View preview = scanView.getChildAt(0);
        int x = preview.getWidth() / 2, y = preview.getHeight() / 3;
        System.out.println("== tap to focus at " + x + "," + y);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, centred horizontally and a
        // third of the way down.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        System.out.println("focus view shown: " + (scanView.getChildAt(1).getVisibility() == View.VISIBLE));
        screens.show("camera-focus", activity.getWindow().getDecorView());

        // Turns the torch on and then off, each time waiting until the manager reports the
        // requested state.
        for (boolean on : new boolean[] {true, false}) {
            System.out.println("== torch " + (on ? "on" : "off") + " (flash supported: " + manager.isFlashSupported() + ")");
            manager.setFlash(on);
            waitFor(() -> manager.isFlashOn() == on);
            System.out.println("isFlashOn: " + manager.isFlashOn());
        }

        System.out.println("== change camera (multiple cameras: " + manager.getHasMultipleCameras() + ")");
        System.out.println("(" + frames + " preview frames so far)");
        // The new camera's onPreviewAvailable raises previews and resets frames to 0, so this
        // waits for that callback and then for one frame from the new camera.
        int before = previews;
        manager.changeCamera();
        waitFor(() -> previews > before && frames > 0);
        ImageData imageData = new ImageData();
        manager.fillImageData(imageData);
        System.out.println("front facing: " + manager.isFrontFacing() + "; image data: camera " + imageData.getCameraPosition()
                + ", orientation " + imageData.getOrientationMode() + ", flash " + imageData.getFlashOn());

        System.out.println("== capture (" + frames + " preview frames so far)");
        // Re-arms printing, so the first preview frame after the capture is shown too.
        step();
        manager.captureImage();
        waitFor(() -> captured);

        System.out.println("== destroy");
        manager.destroy();
        // Each round clears the count, lets time pass, and succeeds only if no frame arrived
        // meanwhile. It therefore ends once frames have stopped after destroy.
        waitFor(() -> {
            frames = 0;
            screens.idle(Duration.ofMillis(500));
            LockSupport.parkNanos(50_000_000L);
            return frames == 0;
        });
        System.out.println("no more preview frames");
    }

    /** Prints the next preview frame and counts the frames from here. */
    void step() {
        frames = 0;
        printFrame = true;
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, each time idling the screens for 100 ms and sleeping 10 ms. The
        // condition is checked once more after the loop, so success in the last round still
        // counts.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            screens.idle(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the camera did not answer");
        }
    }

    @Override
    public void onCameraAvailable(boolean hasFlash) {
        System.out.println("onCameraAvailable: hasFlash=" + hasFlash);
    }

    @Override
    public void onCameraFallback() {
        System.out.println("onCameraFallback");
    }

    @Override
    public void onPreviewAvailable(CameraSettings settings) {
        System.out.println("onPreviewAvailable: surface " + settings.getSurface() + ", preview " + settings.getPreview()
                + ", scaled " + settings.getScaledPreview() + ", front " + settings.isFrontFacing()
                + ", sensor rotation " + settings.getSensorRotation() + ", flash " + settings.getHasFlash());
        previews++;
        // Starting a step here makes the first frame of every new preview get printed.
        step();
    }

    @Override
    public void onPreviewFrame(Frame frame) {
        frames++;
        // Only the first frame since the last step is printed; later frames are just counted.
        if (printFrame) {
            printFrame = false;
            Frame.Metadata metadata = frame.getMetadata();
            System.out.println("onPreviewFrame: NV21 " + frame.getByteArray().length + " bytes, size " + metadata.getSize()
                    + ", rotation " + metadata.getRotation() + ", orientation " + metadata.getOrientation()
                    + ", portrait " + metadata.isPortrait() + ", iso " + metadata.getIso() + ", exposure " + metadata.getShutterSpeed() + " ns");
        }
    }

    @Override
    public void onCaptureFrame(Frame frame) {
        // A null capture is printed as such, and it still ends the wait in run.
        System.out.println(frame == null ? "onCaptureFrame: null" : "onCaptureFrame: JPEG " + frame.getByteArray().length
                + " bytes, size " + frame.getMetadata().getSize() + ", rotation " + frame.getMetadata().getRotation());
        captured = true;
    }
}
