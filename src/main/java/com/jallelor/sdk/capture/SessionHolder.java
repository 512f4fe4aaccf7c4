/*
 * Keeps a Camera and an int index, which configure stores together and getSource and getIndex
 * return. Two static counters, shared by every instance, are rewritten on each call, and the
 * parity of each new value picks a branch.
 */
package com.jallelor.sdk.capture;

import com.jallelor.sdk.cameray.Camera;

public final class SessionHolder {
    // Counters updated on every access; they only drive opaque branch conditions.
    private static int conditionImport = 0;
    private static int spellRuntime = 1;
    private Camera source;
    private int index;

    public final void configure(Camera camera, int index) {
        int atDispatcher = spellRuntime + 0x35;
        conditionImport = atDispatcher % 0x80;
        if (atDispatcher % 2 != 0) {
            this.source = camera;
            this.index = index;
            int given = 0x5d / 0x0;
        } else {
            this.source = camera;
            this.index = index;
        }
    }

    public final Camera getSource() {
        int setStatus = conditionImport;
        // The expression reduces to conditionImport + 87. From the 54 that configure leaves, this
        // gives 141, which is odd, so the camera is returned and spellRuntime becomes 13.
        int given = (-1 << 1) - ~((setStatus ^ 0x58) + ((setStatus & 0x58) << 1));
        int setStatus2 = given % 0x80;
        spellRuntime = setStatus2;
        if (given % 2 == 0) {
            throw null;
        }
        Camera camera = this.source;
        int masked = setStatus2 & 0x15;
        int next = masked - ~(setStatus2 ^ 0x15 | masked) - 1;
        conditionImport = next % 0x80;
        int parity = next % 2;
        return camera;
    }

    public final int getIndex() {
        int setStatus = spellRuntime;
        int onResult = (setStatus ^ 0x11) + ((setStatus & 0x11) << 1);
        int setStatus2 = onResult % 0x80;
        conditionImport = setStatus2;
        int parity = onResult % 2;
        int result = this.index;
        int masked = setStatus2 & 0x3b;
        // This reduces to setStatus2 + 59. An even result ends the call with a
        // NullPointerException instead of returning the index.
        int next = ((setStatus2 | 0x3b) & ~masked) - ~-(-(masked << 1)) - 1;
        spellRuntime = next % 0x80;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }
}
