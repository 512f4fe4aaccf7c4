/*
 * Holds mutable session numbers: two counters that return their value before incrementing, a
 * position stored one past its input, a settable progress value, and an AtomicInteger shared by
 * reference.
 */
package com.jallelor.sdk.network;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds counters, a position and a progress value.
 */
public final class SessionState {

    private int counter;
    private int cycleIndex;
    private int position;
    private double progress;
    /**
     * Final, so every caller of getSessionCount gets this same instance.
     */
    private final AtomicInteger sessionCount;

    public SessionState() {
        this.sessionCount = new AtomicInteger();
    }
    
    public final void setProgress(double value) {
        this.progress = value;
    }
    
    public final int getCounter() {
        return this.counter;
    }
    
    public final int getCycleIndex() {
        return this.cycleIndex;
    }
    
    public final AtomicInteger getSessionCount() {
        return this.sessionCount;
    }
    
    public final double getProgress() {
        return this.progress;
    }
    
    /**
     * Returns the old index, then advances: the first call gives 0 and leaves 1.
     */
    public final int nextCycle() {
        int tmp;
        tmp = this.cycleIndex;
        this.cycleIndex = tmp + 1;
        return tmp;
    }
    
    public final int getPosition() {
        return this.position;
    }
    
    public final int incrementCounter() {
        int tmp;
        tmp = this.counter;
        this.counter = tmp + 1;
        return tmp;
    }
    
    /**
     * Stores the given value plus one.
     */
    public final void updatePosition(int value) {
        // Passing 4 stores 5; Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        this.position = value + 1;
    }
    
}
