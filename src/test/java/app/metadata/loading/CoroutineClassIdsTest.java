/*
 * Checks that the continuation class ID has the short name Continuation under
 * kotlin.coroutines.experimental and that every call returns the same instance. It also checks
 * that the empty module data provider has no module data.
 */
package app.metadata.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CoroutineClassIdsTest {

    @Test
    public void continuationIdIsOneSharedNameAndTheEmptyProviderHasNoModule() {
        assertEquals("Continuation", CoroutineClassIds.getContinuationClassId().shortName().asString());
        assertEquals("kotlin.coroutines.experimental", CoroutineClassIds.getContinuationClassId().parent().asString());
        assertSame(CoroutineClassIds.getContinuationClassId(), CoroutineClassIds.getContinuationClassId());
        assertNull(ModuleDataProvider.EmptyModuleDataProvider.INSTANCE.getModuleData());
    }
}
