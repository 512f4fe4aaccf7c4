/*
 * Checks that ExpoModulesProvider hands out the same list object on every read. The package list
 * holds six instances, with fixed classes at positions 2 and 5. The module list holds eight
 * classes, with UpdatesModule last.
 */
package modulelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import expo.modules.core.BasePackage;
import expo.modules.updates.UpdatesModule;
import expo.modules.updates.UpdatesPackage;

import org.junit.Test;

public class ExpoModulesProviderTest {

    @Test
    public void everyReadGivesTheSameFixedLists() {
        assertSame(ExpoModulesProvider.getPackageList(), ExpoModulesProvider.getPackageList());
        assertEquals(6, ExpoModulesProvider.getPackageList().size());
        // The package list holds instances, so their classes are compared; the module list holds
        // the classes themselves.
        assertEquals(BasePackage.class, ExpoModulesProvider.getPackageList().get(2).getClass());
        assertEquals(UpdatesPackage.class, ExpoModulesProvider.getPackageList().get(5).getClass());

        // Two separate instances give the very same module list, so it is not built per instance.
        assertSame(new ExpoModulesProvider().getModulesList(), new ExpoModulesProvider().getModulesList());
        assertEquals(8, new ExpoModulesProvider().getModulesList().size());
        assertEquals(UpdatesModule.class, new ExpoModulesProvider().getModulesList().get(7));
    }
}
