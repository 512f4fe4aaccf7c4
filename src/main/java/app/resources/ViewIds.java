/*
 * Exposes seven view ids, each copied from an R.id field at class initialization; these field
 * names differ from the R.id names they read.
 */
package app.resources;

public abstract class ViewIds {
    public static int container = R.id.appHomeModeButton;
    public static int statusIcon = R.id.appModeButton;
    public static int statusTitle = R.id.appAlbumPlaylistActionsButton;
    public static int failedMessage = R.id.appMainActionButton;
    public static int amount = R.id.appModeButtons;
    public static int merchant = R.id.appColumnarListView;
    public static int cardNumber = R.id.appModeImage;
}
