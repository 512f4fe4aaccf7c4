/*
 * Runs the barcode plugin twice over the same frame files, each time with a fresh client that ends
 * before the next begins. The feed loop and the listener callbacks meet in finished:
 * onFrameProcessed sets it, and run clears it per pass. Feeding stops once it is set or the client
 * stops asking. image and area outlive both passes, so the overlay is drawn over the last frame
 * fed.
 */
package launcher;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.ixrerex.commons.camera.CameraSettings;
import com.ixrerex.commons.camera.Frame;
import com.ixrerex.core.Controller;
import com.ixrerex.core.MobileContext;
import com.ixrerex.core.extraction.ExtractionClient;
import com.ixrerex.core.extraction.ExtractionUpdateInterface;
import com.ixrerex.core.extraction.barcode.BarcodePlugin;
import com.ixrerex.core.extraction.barcode.model.Barcode;
import com.ixrerex.core.extraction.barcode.model.BarcodeDataModel;
import com.ixrerex.core.extraction.result.ImageExtractionResult;
import com.ixrerex.core.models.PhysicalIdScanPartModel;
import com.ixrerex.core.overlay.Overlay;
import com.ixrerex.core.persistence.DataManager;
import com.ixrerex.sdk.enums.IxrerexCredentialPart;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

/**
 * The identity SDK's scan flow for the barcode plugin: it creates the controller and the client,
 * configures it, feeds it the frames made from the images in {@code frames=} (comma-separated) until
 * the extraction is finished, once as a standalone extraction and once as a sub-extraction,
 * prints what the client publishes, and draws the plugin's overlay over the last frame.
 */
class BarcodePart implements ExtractionClient.Listener {
    private final ScreenLauncher.Screens screens;
    /**
     * Cleared before each pass; once true, it stays true until the next clear.
     */
    private boolean finished;

    BarcodePart(ScreenLauncher.Screens screens) {
        this.screens = screens;
    }

    void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What ML Kit's init provider does when the app starts.
        MlKitContext.initializeIfNeeded(app);
        Controller controller = new Controller(app);
        BarcodePlugin plugin = new BarcodePlugin();
        // frames must be present; names are split on commas as written, without trimming.
        String[] files = screens.args.get("frames").split(",");
        // At least one frame must be fed, or these stay null for the overlay step.
        Bitmap image = null;
        Rect area = null;
        for (boolean subExtraction : new boolean[]{false, true}) {
            System.out.println("== barcode extraction" + (subExtraction ? " as a sub-extraction" : "") + ", plugin " + plugin.getVersion());
            ExtractionClient client = plugin.getExtractionClient(controller);
            client.setListener(this);
            client.setSubExtraction(subExtraction);
            client.setConfiguredPart(IxrerexCredentialPart.BACK);
            client.configure(new DataManager(), new PhysicalIdScanPartModel());
            client.init();
            System.out.println("configured: " + client.isConfigured());
            finished = false;
            // Feeding stops at the last file, once a frame has finished the extraction, or when
            // the client no longer wants frames.
            for (int i = 0; i < files.length && !finished && client.shouldFeed(); i++) {
                image = CameraFrames.image(files[i]);
                // Timestamps start at 33,000,000 and rise by that much per frame, so none is zero.
                Frame frame = CameraFrames.frame(image, (i + 1) * 33_000_000L);
                CameraSettings settings = CameraFrames.settings(frame);
                area = CameraFrames.extractionArea(settings, client.isCenterCropExtractionArea());
                System.out.println("frame " + files[i] + " area " + area.toShortString());
                client.process(frame, settings, area);
                // Idling after each frame gives queued work, such as listener calls that set
                // finished, a chance to run before the next check.
                screens.idle(Duration.ZERO);
            }
            client.destroy();
        }
        Overlay overlay = plugin.getOverlay(new MobileContext(app));
        overlay.calculate(new Rect(0, 0, image.getWidth(), image.getHeight()), area);
        // A Canvas needs a mutable bitmap, so the overlay draws on a mutable ARGB_8888 copy.
        Bitmap screen = image.copy(Bitmap.Config.ARGB_8888, true);
        overlay.doDraw(new Canvas(screen));
        screens.save("barcode-overlay", screen);
    }

    @Override
    public void onUpdate(ExtractionUpdateInterface<?> update) {
        System.out.println("update " + CameraFrames.updateName(update.getState(), Object.class) + ": " + update.getData());
        if (update.getData() instanceof ImageExtractionResult) {
            screens.save("barcode-saved", ((ImageExtractionResult) update.getData()).getImage());
        }
    }

    @Override
    public void onResult(Object result) {
        System.out.println("result:");
        // Any result other than a BarcodeDataModel fails this cast.
        for (Barcode barcode : ((BarcodeDataModel) result).getBarcodes()) {
            try {
                // Newlines are escaped so each barcode stays on one output line.
                System.out.println("  " + barcode.toJson() + " = " + new String(barcode.getBytes(), StandardCharsets.UTF_8).replace("\n", "\\n"));
            } catch (JSONException e) {
                // onResult cannot declare the checked JSONException, so it goes out unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void onFrameProcessed(boolean finished) {
        System.out.println("frame done, finished: " + finished);
        // OR-ing keeps a finished pass finished even if a later frame reports false.
        this.finished |= finished;
    }
}
