package app.resources;

// Style resource IDs.
public abstract class StyleIds {
    /**
     * Literal number, static but not final, so it can be reassigned and cannot be a switch label.
     */
    public static int appChooserDialog = 2132083030;
}
