/*
 * Shows a face-scan retry screen built from the retry reason stored under "currentRetryData" in
 * the activity-scoped view model's saved state. createLayout inflates the views and fills the
 * title, image and a bullet list of tips; the reason's code is mapped directly for most scan
 * modes, or first translated through a jalleLor code table when the current scan part runs in
 * FACE_JALLELOR mode. Tapping the button puts it into loading, may switch the scan state back to
 * SCAN, and calls retry on the current scan part. A scan-step observer runs between onViewCreated
 * and onDestroyView, and onStart restores the button text each time the screen starts.
 */
package com.ixrerex.defaultui.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.ixrerex.commons.log.Log
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.enums.IxrerexScanMode
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.retry.IxrerexRetryReason
import ixrerex.dui.FaceRetryUiData
import ixrerex.dui.IxrerexViewModel
import ixrerex.dui.ScanViewState

internal class FaceRetryFragment : BaseFragment() {

    override val requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Scoped to the activity, so the saved retry reason, scan step and scan state are shared with
     * the screens that drive the scan.
     */
    private val ixrerexViewModel: IxrerexViewModel by activityViewModels()

    /**
     * These view references are only set between createLayout and onDestroyView, which is why they
     * are nullable.
     */
    private var retryTitle: AppCompatTextView? = null
    private var retryImageView: AppCompatImageView? = null
    private var retryButton: MaterialButton? = null

    /**
     * Kept as one instance so onDestroyView can remove exactly this observer and onViewCreated can
     * call it directly; a null step and any other step fall to the no-op branch.
     */
    private val scanStepObserver = Observer<IxrerexScanStep?> {
        Log.i("FaceRetryFragment", "Event ${it?.name} received")
        when (it) {
            IxrerexScanStep.PREPARE -> retryButton.showLoading()
            // Once the image is taken, the progress text goes through the callback rather than the
            // retry button.
            IxrerexScanStep.IMAGE_TAKEN -> callback?.updateLoadingState(LoadingView.State(LoadingView.ViewState.PROGRESS, getString(R.string.ixrerex_analyzing_biometric)))
            else -> Unit
        }
    }

    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val fragmentView = inflater.inflate(R.layout.ixrerex_fragment_face_retry, container, false)
        retryTitle = fragmentView.findViewById(R.id.tv_face_retry_title)
        retryImageView = fragmentView.findViewById(R.id.iv_face_retry_image)
        // The button is assigned before populateTipsContainer runs below, which the jalleLor path
        // depends on when it resets the button.
        retryButton = fragmentView.findViewById<MaterialButton>(R.id.btn_face_retry)?.apply {
            setOnClickListener {
                // With no stored retry reason the click does nothing and the button keeps its
                // current state.
                val retryReason = ixrerexViewModel.savedState.get<IxrerexRetryReason>("currentRetryData")
                    ?: return@setOnClickListener

                // Clicking the button should put it in a "loading" state
                retryButton.showLoading()

                // Both the scan state change and retry are covered by this try, so an exception
                // from either puts the button back to its retry text.
                try {
                    val scanPart = ixrerexViewModel.currentScanPart()
                    if (scanPart != null) {
                        // Only non-jalleLor modes switch the screen back to the scan view before
                        // retrying. jalleLor keeps the current state.
                        if (scanPart.scanMode != IxrerexScanMode.FACE_JALLELOR) {
                            ixrerexViewModel.scanState.value = ScanViewState.SCAN
                        }
                        scanPart.retry(retryReason)
                    }
                } catch (ex: Exception) {
                    Log.d("Retry reason not valid: $retryReason")
                    retryButton.hideLoadingAndShowText(R.string.ixrerex_button_retry)
                }
            }
            // The button is made visible only after its click listener is attached.
            isVisible = true
        }

        // Runs after the title and image views are looked up, because populateTipsContainer writes
        // to retryTitle and retryImageView.
        fragmentView.findViewById<LinearLayoutCompat?>(R.id.face_retry_tips_container)?.also {
            populateTipsContainer(it, inflater)
        }

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here because viewLifecycleOwner is only available once the view
        // exists.
        initObservers()

        // After recreation, restore the analyzing state if the image was already taken
        if (savedInstanceState != null && ixrerexViewModel.scanStep.value == IxrerexScanStep.IMAGE_TAKEN) {
            // The observer is invoked directly so the analyzing state is shown again on recreation
            // without waiting for a new scan step.
            scanStepObserver.onChanged(ixrerexViewModel.scanStep.value)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the observer and clearing the views keeps the fragment from holding views it no
        // longer owns after the view is destroyed.
        ixrerexViewModel.scanStep.removeObserver(scanStepObserver)
        retryTitle = null
        retryImageView = null
        retryButton = null
    }

    /**
     * Runs on every start, so a button left in loading from an earlier click shows its retry text
     * again when the screen comes back.
     */
    override fun onStart() {
        super.onStart()

        // Button should be enabled whenever this view is shown
        retryButton.hideLoadingAndShowText(R.string.ixrerex_button_retry)
    }

    /**
     * Obtain the retries we have and create the tip container from them
     */
    private fun populateTipsContainer(tipsContainer: ViewGroup, inflater: LayoutInflater) {
        // Without a stored reason the tips container stays empty and the title and image keep
        // their layout values.
        val retryReason =
            ixrerexViewModel.savedState.get<IxrerexRetryReason>("currentRetryData") ?: return

        // Obtain retries and show them
        val scanPart = ixrerexViewModel.currentScanPart()
        // The destructuring reads the components in constructor order: title, bullets, then icon
        // resource.
        val (title, bullets, image) = if (scanPart?.scanMode == IxrerexScanMode.FACE_JALLELOR) {
            getUiDataForJallelorRetryReason(ixrerexRetryReason = retryReason)
        } else {
            // Outside FACE_JALLELOR mode the reason's code is used directly as a face code; for
            // example 3008 gives the sunglasses title with three tips, and any code not among 3002
            // to 3008 gives the generic title with the lighting, angle and center tips.
            getUiDataForFaceRetryCode(retryReason.code)
        }
        retryTitle?.text = title
        retryImageView?.apply {
            setImageResource(image)
            // The title doubles as the image's accessibility description.
            contentDescription = title
        }
        // Each tip gets its own inflated row, inflated with the container as parent but not
        // attached, then added explicitly.
        bullets.forEach { bullet ->
            inflater.inflate(R.layout.ixrerex_fragment_bullet_point_item, tipsContainer, false)
                .also {
                    it.findViewById<AppCompatTextView>(R.id.tv_bullet_point)?.apply {
                        // Each tip is prefixed with a bullet character and a space.
                        text = "\u2022 $bullet"
                    }
                }
                .also { tipsContainer.addView(it) }
        }
    }

    /**
     * Maps a face retry code to the title, tips and image shown to the user.
     */
    private fun getUiDataForFaceRetryCode(code: Int): FaceRetryUiData = when (code) {
        // Too dark
        3004 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_too_dark),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_too_dark),
                getString(R.string.ixrerex_face_help_lighting)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_dark
        )

        // Too bright
        3003 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_too_bright),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_too_bright),
                getString(R.string.ixrerex_face_help_lighting)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_lighting
        )

        // Too much movement
        3002 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_too_much_movement),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_too_much_movement),
                getString(R.string.ixrerex_face_help_generic_angle),
                getString(R.string.ixrerex_face_help_generic_center)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_movement
        )

        // Sunglasses
        3008 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_sunglasses),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_sunglasses),
                getString(R.string.ixrerex_face_help_generic_angle),
                getString(R.string.ixrerex_face_help_generic_center)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_sunglasses
        )

        // Obscured face
        3006 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_obscured_face),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_obscured_face),
                getString(R.string.ixrerex_face_help_generic_angle),
                getString(R.string.ixrerex_face_help_generic_center)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_sunglasses
        )

        // Multiple people
        3007 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_multiple_people),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_multiple_people),
                getString(R.string.ixrerex_face_help_generic_angle),
                getString(R.string.ixrerex_face_help_generic_center)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_multiple
        )

        // Eyes closed
        3005 -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_eyes_closed),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_eyes_closed),
                getString(R.string.ixrerex_face_help_lighting)
            ),
            iconRes = R.drawable.ixrerex_ic_face_reject_sunglasses
        )

        else -> FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_generic),
            bullets = listOf(
                getString(R.string.ixrerex_face_help_lighting),
                getString(R.string.ixrerex_face_help_generic_angle),
                getString(R.string.ixrerex_face_help_generic_center)
            ),
            iconRes = R.drawable.ixrerex_ic_reject_face_general
        )
    }

    /**
     * Converts an jalleLor [IxrerexRetryReason] into UI data, falling back to the reason's own message
     * when its code has no matching face retry code.
     */
    private fun getUiDataForJallelorRetryReason(ixrerexRetryReason: IxrerexRetryReason): FaceRetryUiData {
        // Only the jalleLor path resets the button here. This works because retryButton is assigned
        // before populateTipsContainer runs in createLayout.
        retryButton.hideLoadingAndShowText(R.string.ixrerex_button_retry)

        // An unmapped jalleLor code falls back to the generic title, with the reason's own message
        // as the only bullet.
        return mapJallelorRetryCodeToFaceRetryReasonOrNull(ixrerexRetryReason.code)?.let {
            // The reason's own message is used only when the code has no mapping; once mapped, the
            // face table supplies all text.
            getUiDataForFaceRetryCode(it)
        } ?: FaceRetryUiData(
            title = getString(R.string.ixrerex_face_reject_title_generic),
            bullets = listOf(
                ixrerexRetryReason.message
            ),
            iconRes = R.drawable.ixrerex_ic_reject_face_general
        )
    }

    private fun initObservers() {
        // Bound to the view lifecycle, so updates stop while the view is not active.
        ixrerexViewModel.scanStep.observe(viewLifecycleOwner, scanStepObserver)
    }

    /**
     * Maps an jalleLor retry code to the matching face retry code, or null if there is none.
     */
    private fun mapJallelorRetryCodeToFaceRetryReasonOrNull(jallelorRetryCode: Int): Int? {
        // For example, jalleLor code 103 becomes 3004 and shows the too-dark title with the dark
        // icon, while 104 has no entry and returns null, so the generic title with the reason's
        // message is shown instead.
        return when (jallelorRetryCode) {
            // 3001 has no branch of its own in getUiDataForFaceRetryCode, so codes 2 and 100 get
            // the generic title and tips rather than the reason's message.
            2, 100 -> 3001
            101 -> 3002
            102 -> 3003
            103 -> 3004
            105 -> 3005
            108 -> 3008
            109 -> 3006
            112 -> 3007
            else -> null
        }
    }
}
