/*
 * Delivers badge-count broadcasts to every app that registers a receiver for a given intent.
 * applyBadge picks the intent. On Android O and later it first tries a copy that carries the
 * badger action, and falls back to the caller's intent only when nothing receives that copy.
 * broadcastToReceivers resolves the receivers through queryReceivers and sends each one its own
 * copy addressed to that receiver's package.
 */
package app.pelsavan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.Collections;
import java.util.List;

import badger.ShortcutBadgerException;

public abstract class PelsaVanIntents {
    // On Android O and later the ShortcutBadger action is tried first, falling back to the original intent.
    public static void applyBadge(final Context context, final Intent intent) throws ShortcutBadgerException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The copy keeps the caller's intent and its action unchanged.
            final Intent badgerIntent = new Intent(intent);
            badgerIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                broadcastToReceivers(context, badgerIntent);
                return;
            } catch (ShortcutBadgerException ex) {}
        }
        // Reached before Android O and after a failed badger attempt; if nothing resolves here,
        // the exception reaches the caller.
        broadcastToReceivers(context, intent);
    }
    
    public static void broadcastToReceivers(final Context context, final Intent intent) throws ShortcutBadgerException {
        final List queryReceivers = queryReceivers(context, intent);
        // An empty receiver list, including a null result that queryReceivers turned into an empty
        // list, is reported as an error instead of being a silent no-op.
        if (queryReceivers.size() == 0) {
            throw new ShortcutBadgerException("unable to resolve intent: " + intent.toString());
        }
        for (final ResolveInfo resolveInfo : (List<ResolveInfo>) queryReceivers) {
            // Each receiver gets a fresh copy of the intent, so the input intent is never
            // modified. Setting the package makes every broadcast explicit, which
            // manifest-declared receivers need on Android O and later.
            final Intent receiverIntent = new Intent(intent);
            if (resolveInfo != null) {
                receiverIntent.setPackage(resolveInfo.activityInfo.packageName);
                context.sendBroadcast(receiverIntent);
            }
        }
    }
    
    public static List queryReceivers(final Context context, final Intent intent) {
        final List queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A null result from the package manager is normalised to an empty list, so the size check
        // in broadcastToReceivers never sees null.
        return (queryBroadcastReceivers == null) ? Collections.emptyList() : queryBroadcastReceivers;
    }
}
