package barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ca.g_2;

import java.io.Closeable;

import nb.l_2;

public interface BarcodeScanner extends Closeable, LifecycleObserver, g_2 {
    /**
     * Bound to ON_DESTROY so that a scanner registered as a lifecycle observer is closed when its
     * owner is destroyed.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();

    l_2 process(xe.a_2 input);
}
