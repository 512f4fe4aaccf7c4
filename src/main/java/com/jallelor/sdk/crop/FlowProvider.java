package com.jallelor.sdk.crop;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Each getter returns either MutableSharedFlow or MutableStateFlow, and look-alike names can differ. For example, getFlowM
 * returns MutableSharedFlow but getFlowM2 returns MutableStateFlow.
 */
public interface FlowProvider {
    MutableSharedFlow getFlowG();

    MutableStateFlow getFlowA();

    MutableSharedFlow getFlowM();

    void reset();

    MutableSharedFlow getFlowZ();

    MutableSharedFlow getFlowAe();

    MutableSharedFlow getFlowK();

    MutableStateFlow getFlowF();

    MutableStateFlow getFlowM2();

    MutableSharedFlow getFlowH();

    MutableSharedFlow getFlowY();

    MutableStateFlow getFlowP2();

    MutableSharedFlow getFlowO();

    MutableSharedFlow getFlowW();

    MutableStateFlow getFlowS2();

    MutableSharedFlow getFlowV();

    MutableStateFlow getFlowI();

    MutableSharedFlow getFlowN();

    MutableStateFlow getFlowX2();

    MutableSharedFlow getFlowR();

    MutableStateFlow getFlowY2();

    MutableSharedFlow getFlowJ();

    MutableSharedFlow getFlowS();

    MutableStateFlow getFlowB();

    MutableSharedFlow getFlowU();

    MutableStateFlow getFlowV2();

    MutableSharedFlow getFlowL();

    MutableSharedFlow getFlowP();

    MutableStateFlow getFlowZ2();

    MutableStateFlow getFlowD();

    MutableSharedFlow getFlowQ();

    MutableStateFlow getFlowC();

    MutableStateFlow getFlowT2();

    MutableSharedFlow getFlowAd();

    MutableStateFlow getFlowO2();

    MutableSharedFlow getFlowQ2();

    MutableStateFlow getFlowW2();

    MutableStateFlow getFlowR2();

    MutableStateFlow getFlowN2();

    MutableSharedFlow getFlowAc();

    MutableStateFlow getFlowU2();

    MutableStateFlow getFlowE();

    MutableSharedFlow getFlowX();

    MutableSharedFlow getFlowT();
}
