/*
 * Each retry case opens a fresh Host through open. open puts the retry reason into the view
 * model's saved state and installs a FaceScanPart before it adds the retry fragment. Clicking
 * retry is recorded in FaceScanPart.retries, and the loading states the screens ask for reach
 * Host.loadingStates through BaseFragment.Callback. retry prints both after each step.
 */
package launcher;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.ixrerex.core.models.ScanPartModel;
import com.ixrerex.core.scanpart.ScanPart;
import com.ixrerex.defaultui.R;
import com.ixrerex.defaultui.view.BaseFragment;
import com.ixrerex.defaultui.view.FaceRetryFragment;
import com.ixrerex.defaultui.view.LoadingView;
import com.ixrerex.sdk.enums.IxrerexScanMode;
import com.ixrerex.sdk.enums.IxrerexScanStep;
import com.ixrerex.sdk.retry.IxrerexRetryReason;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import ixrerex.dui.IxrerexViewModel;

/**
 * The identity SDK's default UI after a rejected face capture: the launcher plays the SDK's
 * activity (a themed FragmentActivity that shows the loading state) and the face scan part that
 * retries, and opens the face retry screen for a few retry reasons.
 */
public class FaceRetryPart {
    final ScreenLauncher.Screens screens;

    FaceRetryPart(ScreenLauncher.Screens screens) {
        this.screens = screens;
    }

    void run() throws Exception {
        retry("too-dark", IxrerexScanMode.IXREREX_LIVENESS, new IxrerexRetryReason(3004, "Face too dark"));
        retry("multiple-people", IxrerexScanMode.IXREREX_LIVENESS, new IxrerexRetryReason(3007, "Multiple faces"));
        retry("jallelor-movement", IxrerexScanMode.FACE_JALLELOR, new IxrerexRetryReason(101, "Too much movement"));
        retry("jallelor-unmapped", IxrerexScanMode.FACE_JALLELOR, new IxrerexRetryReason(104, "Face not found in the frame"));
    }

    void retry(String name, IxrerexScanMode mode, IxrerexRetryReason reason) throws Exception {
        System.out.println("== " + mode + ", retry reason " + reason.getCode() + " \"" + reason.getMessage() + "\"");
        Host host = open(mode, reason);
        screens.show("face-retry-" + name, host.getWindow().getDecorView());
        MaterialButton button = host.findViewById(R.id.btn_face_retry);
        System.out.println("click: " + button.getText());
        button.performClick();
        screens.idle(Duration.ZERO);
        // The current scan part is the one open installed, so the cast holds, and its list shows
        // the reason the click passed on.
        FaceScanPart scanPart = (FaceScanPart) host.viewModel.currentScanPart();
        System.out.println("scan part: " + scanPart.retries);
        // A button icon is taken as the loading indicator.
        System.out.println("scan state: " + host.viewModel.getScanState().getValue()
                + ", button enabled: " + button.isEnabled() + ", loading: " + (button.getIcon() != null));
        // The face engine has taken its picture.
        host.viewModel.getScanStep().setValue(IxrerexScanStep.IMAGE_TAKEN);
        screens.idle(Duration.ZERO);
        // Lists every loading state requested of the host since it was created, in order.
        System.out.println("callback: " + host.loadingStates);
    }

    /** Opens the face retry screen for {@code reason} with a face scan part of {@code mode}. */
    public static Host open(IxrerexScanMode mode, IxrerexRetryReason reason) {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        // The view model is scoped to the host and is filled before the fragment is added, so the
        // reason and scan part are in place when the fragment is created.
        host.viewModel = new ViewModelProvider(host).get(IxrerexViewModel.class);
        host.viewModel.getSavedState().set("currentRetryData", reason);
        host.viewModel.setScanPart(new FaceScanPart(mode));
        // commitNow adds the fragment synchronously, so its views exist when open returns.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FaceRetryFragment()).commitNow();
        return host;
    }

    /** The SDK's default-UI activity: it shows the loading state that its screens ask for. */
    public static class Host extends FragmentActivity implements BaseFragment.Callback {
        public IxrerexViewModel viewModel;
        public final List<LoadingView.State> loadingStates = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so views inflated later, such as the
            // Material button, get it.
            setTheme(R.style.Ixrerex_Theme_DefaultUi);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void updateLoadingState(LoadingView.State state) {
            // Records each requested state instead of showing it.
            loadingStates.add(state);
        }
    }

    /** The face scan part that the retry reaches. */
    public static class FaceScanPart extends ScanPart<ScanPartModel> {
        final IxrerexScanMode mode;
        public final List<IxrerexRetryReason> retries = new ArrayList<>();

        FaceScanPart(IxrerexScanMode mode) {
            // The model is an empty anonymous instance; this part answers its scan mode from the
            // field.
            super(new ScanPartModel() {});
            this.mode = mode;
        }

        @Override
        public IxrerexScanMode getScanMode() {
            return mode;
        }

        @Override
        public void retry(IxrerexRetryReason reason) {
            // Only records the reason, so the launcher can print it.
            retries.add(reason);
        }
    }
}
