/*
 * Supplies a module descriptor to its callers. The nested singleton is a no-op implementation
 * whose getter returns null, so callers that use it must handle a missing module.
 */
package app.metadata.loading;

import descriptors.ModuleDescriptor;

public interface ModuleDataProvider {
    ModuleDescriptor getModuleData();
    
    public static final class EmptyModuleDataProvider implements ModuleDataProvider {
        public static final EmptyModuleDataProvider INSTANCE;
        
        @Override
        public ModuleDescriptor getModuleData() {
            return null;
        }
        
        private EmptyModuleDataProvider() {
        }
        
        static {
            INSTANCE = new EmptyModuleDataProvider();
        }
    }
}
