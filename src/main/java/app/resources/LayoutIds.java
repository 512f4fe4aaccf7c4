/*
 * Holds two layout resource ids in non-final static int fields.
 */
package app.resources;

// Layout resource IDs.
public abstract class LayoutIds {
    public static int activityTransactionStatus = 2131558432;
    public static int appChooserItem = 2131558458;
}
