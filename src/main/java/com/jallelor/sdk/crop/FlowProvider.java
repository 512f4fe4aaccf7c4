package com.jallelor.sdk.crop;

import kotlinx.coroutines.flow.s_2;
import kotlinx.coroutines.flow.t_2;

/**
 * Each getter returns either s_2 or t_2, and look-alike names can differ. For example, getFlowM
 * returns s_2 but getFlowM2 returns t_2.
 */
public interface FlowProvider {
    s_2 getFlowG();

    t_2 getFlowA();

    s_2 getFlowM();

    void reset();

    s_2 getFlowZ();

    s_2 getFlowAe();

    s_2 getFlowK();

    t_2 getFlowF();

    t_2 getFlowM2();

    s_2 getFlowH();

    s_2 getFlowY();

    t_2 getFlowP2();

    s_2 getFlowO();

    s_2 getFlowW();

    t_2 getFlowS2();

    s_2 getFlowV();

    t_2 getFlowI();

    s_2 getFlowN();

    t_2 getFlowX2();

    s_2 getFlowR();

    t_2 getFlowY2();

    s_2 getFlowJ();

    s_2 getFlowS();

    t_2 getFlowB();

    s_2 getFlowU();

    t_2 getFlowV2();

    s_2 getFlowL();

    s_2 getFlowP();

    t_2 getFlowZ2();

    t_2 getFlowD();

    s_2 getFlowQ();

    t_2 getFlowC();

    t_2 getFlowT2();

    s_2 getFlowAd();

    t_2 getFlowO2();

    s_2 getFlowQ2();

    t_2 getFlowW2();

    t_2 getFlowR2();

    t_2 getFlowN2();

    s_2 getFlowAc();

    t_2 getFlowU2();

    t_2 getFlowE();

    s_2 getFlowX();

    s_2 getFlowT();
}
