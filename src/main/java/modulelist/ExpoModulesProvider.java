/*
 * Supplies two fixed registries: six package instances from getPackageList and eight module
 * classes from getModulesList, both held as static finals in the nested ModuleLists holder. That
 * holder is initialized on first access, so the packages are constructed once and every call
 * returns the same list object.
 */
package modulelist;

import bh.i_2;

import eh.b_2;

import expo.modules.adapters.react.ReactAdapterPackage;
import expo.modules.constants.ConstantsPackage;
import expo.modules.core.BasePackage;
import expo.modules.filesystem.FileSystemPackage;
import expo.modules.keepawake.KeepAwakePackage;
import expo.modules.updates.UpdatesModule;
import expo.modules.updates.UpdatesPackage;

import fh.m_2;

import java.util.Arrays;
import java.util.List;

import lh.f_2;

import mh.k_2;

public class ExpoModulesProvider implements k_2 {
    public static List<i_2> getPackageList() {
        return ModuleLists.packages;
    }

    @Override
    public List<Class<? extends vh.a_2>> getModulesList() {
        return ModuleLists.modules;
    }

    private static abstract class ModuleLists {
        /**
         * Arrays.asList gives fixed-size lists, so add or remove throws
         * UnsupportedOperationException, and the order listed here is the order callers see.
         */
        static final List<i_2> packages = Arrays.asList(
                new ReactAdapterPackage(),
                new ConstantsPackage(),
                new BasePackage(),
                new FileSystemPackage(),
                new KeepAwakePackage(),
                new UpdatesPackage()
        );

        static final List<Class<? extends vh.a_2>> modules = Arrays.asList(
                wg.a_2.class,
                xg.a_2.class,
                b_2.class,
                m_2.class,
                gh.b_2.class,
                f_2.class,
                gi.a_2.class,
                UpdatesModule.class
        );
    }
}
