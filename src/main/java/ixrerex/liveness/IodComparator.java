package ixrerex.liveness;

import com.ixrerex.liveness.image.LivenessImageData;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Descending by iod; images without an iod come first.
public final class IodComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // Reads second before first to sort descending; a null iod becomes MAX_VALUE, so 10, null, 30
        // sorts as null, 30, 10.
        Integer secondIod = ((LivenessImageData) second).getIod();
        int secondValue = secondIod != null ? secondIod : Integer.MAX_VALUE;
        Integer firstIod = ((LivenessImageData) first).getIod();
        return ComparisonsKt.compareValues(secondValue, firstIod != null ? firstIod : Integer.MAX_VALUE);
    }
}
