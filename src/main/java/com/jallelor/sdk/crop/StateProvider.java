package com.jallelor.sdk.crop;

import android.graphics.Bitmap;
import android.util.Size;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.flow2.ConnectionConfig;
import com.jallelor.sdk.config.ConfigProvider;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;

/**
 * Only the StateFlow members declare their element type. The MutableSharedFlow, MutableStateFlow and SharedFlow members carry no type
 * argument, so callers must know what those flows hold.
 */
public interface StateProvider {
    MutableSharedFlow getStateH();

    MutableSharedFlow getStateV();

    SharedFlow getStateAb();

    SharedFlow getStateAc();

    StateFlow<CaptureEvent.InterruptReason> getBreakFlow();

    MutableStateFlow getStateU();

    MutableSharedFlow getStateQ();

    SharedFlow getStateAd();

    SharedFlow getStateAi();

    StateFlow<ConfigProvider> getFaceFlow();

    StateFlow<Bitmap> getBitmapFlow();

    /**
     * This is the only member that returns a plain value rather than a flow.
     */
    ConnectionConfig.ResultStatus getStatus();

    StateFlow<FaceEvents.FrameStamp> getStateAa();

    SharedFlow getStateAh();

    MutableStateFlow getStateT();

    MutableSharedFlow getStateAc2();

    MutableStateFlow getStateX();

    MutableStateFlow getStateAu();

    StateFlow<Size> getSizeFlow();

    StateFlow<String> getStringFlow();

    SharedFlow getStateAg();

    StateFlow<CameraFrame> getCameraFlow();
}
