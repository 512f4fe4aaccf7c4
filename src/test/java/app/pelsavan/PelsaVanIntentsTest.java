/*
 * Checks PelsaVanIntents.applyBadge under Robolectric by registering fake broadcast receivers with
 * the shadow package manager and then reading back the broadcasts the application sent. When
 * receivers exist for the shortcut-badger action, one broadcast goes to each receiver's package,
 * carrying the extras of the given intent. When none exist but the intent's own action resolves,
 * that intent is broadcast itself. When nothing resolves, ShortcutBadgerException is thrown and
 * nothing is sent.
 */
package app.pelsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import badger.ShortcutBadgerException;

@RunWith(RobolectricTestRunner.class)
public class PelsaVanIntentsTest {
    private static final String BADGER = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Makes intents with this action resolve to a receiver in packageName, so the code under test
     * can find that package.
     */
    private void installReceiver(String action, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".BadgeReceiver";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void oneBroadcastPerBadgerReceiverEachLimitedToItsPackage() throws Exception {
        installReceiver(BADGER, "com.launcher.one");
        installReceiver(BADGER, "com.launcher.two");

        // The given intent has a different action from BADGER, yet the broadcasts below carry
        // BADGER, so the badger receivers take precedence.
        PelsaVanIntents.applyBadge(context, new Intent("android.intent.action.BADGE_COUNT_UPDATE").putExtra("badge_count", 3));

        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // Two badger receivers give two broadcasts, in registration order, each restricted to its
        // receiver's package.
        assertEquals(2, sent.size());
        assertEquals("com.launcher.one", sent.get(0).getPackage());
        assertEquals("com.launcher.two", sent.get(1).getPackage());
        assertEquals(BADGER, sent.get(1).getAction());
        assertEquals(3, sent.get(1).getIntExtra("badge_count", 0));
    }

    @Test
    public void withoutABadgerReceiverTheIntentItselfIsSentAndWithNoneItThrows() throws Exception {
        // Only the vendor action resolves here, so the intent with that action is the one
        // broadcast.
        installReceiver("com.vendor.BADGE", "com.vendor.launcher");
        PelsaVanIntents.applyBadge(context, new Intent("com.vendor.BADGE"));
        assertEquals("com.vendor.BADGE", shadowOf(context).getBroadcastIntents().get(0).getAction());

        assertThrows(ShortcutBadgerException.class, () -> PelsaVanIntents.applyBadge(context, new Intent("com.nobody.BADGE")));
        // Still one broadcast: the failing call sent nothing.
        assertEquals(1, shadowOf(context).getBroadcastIntents().size());
    }
}
