/*
 * Builds a Firebase ComponentRuntime with three library components and the user-agent component.
 * It checks that the user agent joins each name/version pair with spaces. A library added to the
 * global LibraryProvider comes last.
 */
package useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentProviderTest {

    private String userAgent() {
        // Runnable::run runs the runtime's work on the calling thread. A fresh runtime on each
        // call means later changes to the global provider are seen.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class))
                .addComponent(ComponentFactory.forLibrary("fire-core", "21.0.0"))
                .addComponent(ComponentFactory.forLibrary("kotlin", KotlinVersionUtil.getKotlinVersion()))
                .addComponent(ComponentFactory.forContext("android-pkg", context -> ((Context) context).getPackageName()))
                .addComponent(UserAgentProvider.createComponent())
                .build();
        return runtime.get(UserAgent.class).getUserAgent();
    }

    @Test
    public void namesAndVersionsFromTheRuntimeThenTheGlobalProvider() {
        String kotlin = "kotlin/" + KotlinVersionUtil.getKotlinVersion();
        // Compared as sets, since the order of the runtime's own libraries is not fixed. The
        // context component turns the application into its package name, app.resources.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/21.0.0", kotlin, "android-pkg/app.resources")),
                new HashSet<>(Arrays.asList(userAgent().split(" "))));

        Library global = Library.of("fire-global", "1");
        // The global list is a shared singleton. The entry is removed in finally so no other test
        // sees it, even when the assertion fails.
        LibraryProvider.getInstance().getLibraries().add(global);
        try {
            String agent = userAgent();
            // The three runtime entries plus the global one make four.
            assertTrue(agent, agent.endsWith(" fire-global/1") && agent.split(" ").length == 4);
        } finally {
            LibraryProvider.getInstance().getLibraries().remove(global);
        }
    }
}
