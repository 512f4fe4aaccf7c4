package com.jallelor.sdk.crop;

import android.graphics.Bitmap;
import android.util.Size;

import com.jallelor.sdk.cameray.CameraFrame;
import com.jallelor.sdk.flow2.ConnectionConfig;
import com.jallelor.sdk.session.ConfigProvider;

import kotlinx.coroutines.flow.g0_2;
import kotlinx.coroutines.flow.s_2;
import kotlinx.coroutines.flow.t_2;
import kotlinx.coroutines.flow.x_2;

/**
 * Only the g0_2 members declare their element type. The s_2, t_2 and x_2 members carry no type
 * argument, so callers must know what those flows hold.
 */
public interface StateProvider {
    s_2 getStateH();

    s_2 getStateV();

    x_2 getStateAb();

    x_2 getStateAc();

    g0_2<CaptureEvent.InterruptReason> getBreakFlow();

    t_2 getStateU();

    s_2 getStateQ();

    x_2 getStateAd();

    x_2 getStateAi();

    g0_2<ConfigProvider> getFaceFlow();

    g0_2<Bitmap> getBitmapFlow();

    /**
     * This is the only member that returns a plain value rather than a flow.
     */
    ConnectionConfig.ResultStatus getStatus();

    g0_2<FaceEvents.FrameStamp> getStateAa();

    x_2 getStateAh();

    t_2 getStateT();

    s_2 getStateAc2();

    t_2 getStateX();

    t_2 getStateAu();

    g0_2<Size> getSizeFlow();

    g0_2<String> getStringFlow();

    x_2 getStateAg();

    g0_2<CameraFrame> getCameraFlow();
}
