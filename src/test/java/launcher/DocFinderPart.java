/*
 * Plays the host around the document finder client. run configures and initialises the client,
 * then feeds one built frame per file for as long as the client wants frames. The listener
 * callbacks print each update, pass it to the overlay, and record when processing has finished.
 * The flag set by onFrameProcessed is what ends the feeding loop early. The overlay is created
 * before feeding because both calculate and update use it.
 */
package launcher;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.ixrerex.commons.camera.CameraSettings;
import com.ixrerex.commons.camera.Frame;
import com.ixrerex.core.MobileContext;
import com.ixrerex.core.extraction.ExtractionClient;
import com.ixrerex.core.extraction.ExtractionUpdateInterface;
import com.ixrerex.core.extraction.docfinder.data.DocFinderImage;
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderClient;
import com.ixrerex.core.extraction.docfinder.extraction.DocFinderUpdateState;
import com.ixrerex.core.extraction.docfinder.overlay.DocFinderOverlay;
import com.ixrerex.core.extraction.docfinder.processor.DefaultImageProcessorFactory;
import com.ixrerex.core.extraction.result.ImageExtractionResult;
import com.ixrerex.core.models.PhysicalIdScanPartModel;
import com.ixrerex.core.persistence.DataManager;
import com.ixrerex.sdk.enums.IxrerexCredentialPart;

import java.time.Duration;
import java.util.List;

import ixrerex.docfinder.CornerModel;
import ixrerex.docfinder.DocumentClassifierModel;

import org.robolectric.RuntimeEnvironment;

/**
 * The identity SDK's scan flow for the document finder: it creates the client with a queue of a
 * plain and a flash image, feeds it the frames made from the images in {@code frames=}
 * (comma-separated), {@code interval=} milliseconds apart (500 if not given), with a torch unless
 * {@code flash=false}, hands each update to the overlay as the scan view does, prints what the client
 * publishes, writes each saved image, and draws the overlay over the last frame.
 */
class DocFinderPart implements ExtractionClient.Listener {
    private final ScreenLauncher.Screens screens;
    private DocFinderOverlay overlay;
    private boolean finished;

    DocFinderPart(ScreenLauncher.Screens screens) {
        this.screens = screens;
    }

    void run() {
        Application app = RuntimeEnvironment.getApplication();
        List<DocFinderImage> images = List.of(new DocFinderImage.BaseImage(), new DocFinderImage.FlashImage());
        DocFinderClient client = new DocFinderClient(app, images, new CornerModel(), new DocumentClassifierModel(), new DefaultImageProcessorFactory());
        overlay = new DocFinderOverlay(new MobileContext(app));
        // The listener is attached before configure and init, so anything those calls publish is
        // already printed.
        client.setListener(this);
        client.setConfiguredPart(IxrerexCredentialPart.FRONT);
        client.configure(new DataManager(), new PhysicalIdScanPartModel());
        client.init();
        System.out.println("== document finder, queue " + client.getQueue());
        Duration interval = Duration.ofMillis(Long.parseLong(screens.args.getOrDefault("interval", "500")));
        Bitmap image = null;
        for (String file : screens.args.get("frames").split(",")) {
            // Feeding stops once a processed frame has reported finished or the client no longer
            // wants frames; otherwise every listed file is used.
            if (finished || !client.shouldFeed()) {
                break;
            }
            image = CameraFrames.image(file);
            Frame frame = CameraFrames.frame(image, SystemClock.elapsedRealtimeNanos());
            CameraSettings settings = CameraFrames.settings(frame);
            // Any value other than the exact text false, including no value at all, reports a
            // torch.
            settings.setHasFlash(!"false".equals(screens.args.get("flash")));
            // Whether the area is centre-cropped comes from the client. The overlay is given the
            // image's full bounds and that area.
            Rect area = CameraFrames.extractionArea(settings, client.isCenterCropExtractionArea());
            overlay.calculate(new Rect(0, 0, image.getWidth(), image.getHeight()), area);
            System.out.println("frame " + file + " at " + SystemClock.uptimeMillis() + " ms, area " + area.toShortString());
            client.process(frame, settings, area);
            screens.idle(interval);
        }
        // A Canvas needs a mutable bitmap, so the last frame's image is copied before the overlay
        // draws on it.
        Bitmap screen = image.copy(Bitmap.Config.ARGB_8888, true);
        overlay.doDraw(new Canvas(screen));
        screens.save("docfinder-overlay", screen);
    }

    @Override
    public void onUpdate(ExtractionUpdateInterface<?> update) {
        // Codes are named from the document finder's states first, then from the general
        // extraction states.
        System.out.println("update " + CameraFrames.updateName(update.getState(), DocFinderUpdateState.class) + ": " + update.getData());
        overlay.update(update);
        // Only updates that carry an image result are written out.
        if (update.getData() instanceof ImageExtractionResult) {
            screens.save("docfinder-saved", ((ImageExtractionResult) update.getData()).getImage());
        }
    }

    @Override
    public void onResult(Object result) {
        System.out.println("result: " + result);
    }

    @Override
    public void onFrameProcessed(boolean finished) {
        System.out.println("frame done, finished: " + finished);
        // The flag is or-ed, so once any frame reports finished it stays set.
        this.finished |= finished;
    }
}
