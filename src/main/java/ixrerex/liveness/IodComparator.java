package ixrerex.liveness;

import com.ixrerex.liveness.image.LivenessImageData;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Descending by iod; images without an iod come first.
public final class IodComparator implements Comparator {

    @Override
    public final int compare(Object t, Object t2) {
        // Reads t2 before t to sort descending; a null iod becomes MAX_VALUE, so 10, null, 30
        // sorts as null, 30, 10.
        Integer iod = ((LivenessImageData) t2).getIod();
        int intValue = iod != null ? iod : Integer.MAX_VALUE;
        Integer iod2 = ((LivenessImageData) t).getIod();
        return ComparisonsKt.compareValues(intValue, iod2 != null ? iod2 : Integer.MAX_VALUE);
    }
}
