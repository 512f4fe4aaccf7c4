/*
 * Opens the face retry screen through a FaceRetryPart host for a scan mode and a retry reason,
 * then checks the title and tip rows that the reason maps to. A click on retry should hand the
 * reason to the current scan part, disable the button, and in liveness mode set the scan state to
 * SCAN. A later IMAGE_TAKEN step should show an analysing progress state.
 */
package com.ixrerex.defaultui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrerex.defaultui.R;
import com.ixrerex.sdk.enums.IxrerexScanMode;
import com.ixrerex.sdk.enums.IxrerexScanStep;
import com.ixrerex.sdk.retry.IxrerexRetryReason;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrerex.dui.ScanViewState;
import launcher.FaceRetryPart;

@RunWith(RobolectricTestRunner.class)
public class FaceRetryFragmentTest {

    @Test
    public void showsTheReasonThenRetryReachesTheScanPartAndTheImageTakenShowsAnalyzing() {
        // In liveness mode, code 3004 maps to the dark-photo title and two tips.
        IxrerexRetryReason reason = new IxrerexRetryReason(3004, "Face too dark");
        FaceRetryPart.Host host = FaceRetryPart.open(IxrerexScanMode.IXREREX_LIVENESS, reason);
        assertEquals("Your photo is too dark", text(host.findViewById(R.id.tv_face_retry_title)));
        assertEquals(List.of("• Move to a brighter place", "• Make sure your face is evenly lit"), tips(host));

        // One click records the reason on the scan part's retries list and leaves the button
        // disabled.
        host.findViewById(R.id.btn_face_retry).performClick();
        assertEquals(List.of(reason), ((FaceRetryPart.FaceScanPart) host.viewModel.currentScanPart()).retries);
        assertEquals(ScanViewState.SCAN, host.viewModel.getScanState().getValue());
        assertFalse(host.findViewById(R.id.btn_face_retry).isEnabled());

        // Setting the scan step to IMAGE_TAKEN pushes exactly one loading state, a progress state
        // with the analysing text.
        host.viewModel.getScanStep().setValue(IxrerexScanStep.IMAGE_TAKEN);
        assertEquals(List.of(new LoadingView.State(LoadingView.ViewState.PROGRESS, "Analyzing your face…")), host.loadingStates);
    }

    @Test
    public void faceSdkCodesAreMappedFirstAndAnUnmappedCodeShowsTheReasonsMessage() {
        // In FACE_JALLELOR mode the face SDK code 112 has its own title, and retry leaves the scan
        // state unset.
        FaceRetryPart.Host host = FaceRetryPart.open(IxrerexScanMode.FACE_JALLELOR, new IxrerexRetryReason(112, "Two faces"));
        assertEquals("More than one person", text(host.findViewById(R.id.tv_face_retry_title)));
        host.findViewById(R.id.btn_face_retry).performClick();
        assertNull(host.viewModel.getScanState().getValue());

        // Code 104 has no mapping, so the title is generic and the reason's own message becomes
        // the only tip.
        host = FaceRetryPart.open(IxrerexScanMode.FACE_JALLELOR, new IxrerexRetryReason(104, "Face not found"));
        assertEquals("We could not take your photo", text(host.findViewById(R.id.tv_face_retry_title)));
        assertEquals(List.of("• Face not found"), tips(host));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Reads each child of the tips container as a TextView in order; a child of another type would
     * throw ClassCastException.
     */
    private static List<String> tips(FaceRetryPart.Host host) {
        ViewGroup container = host.findViewById(R.id.face_retry_tips_container);
        String[] tips = new String[container.getChildCount()];
        for (int i = 0; i < tips.length; i++) {
            tips[i] = text((TextView) container.getChildAt(i));
        }
        return List.of(tips);
    }
}
