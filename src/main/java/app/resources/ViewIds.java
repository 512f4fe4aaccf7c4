package app.resources;

public abstract class ViewIds {
    /**
     * Fields are taken from R.id but are not final, so they cannot be switch case labels.
     */
    public static int viewId0 = R.id.appHomeModeButton;
    public static int viewId1 = R.id.appModeButton;
    public static int viewId2 = R.id.appAlbumPlaylistActionsButton;
    public static int viewId3 = R.id.appMainActionButton;
    public static int viewId4 = R.id.appModeButtons;
    public static int viewId5 = R.id.appColumnarListView;
    public static int viewId6 = R.id.appModeImage;
}
