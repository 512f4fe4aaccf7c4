package app.resources;

// Layout resource IDs.
public abstract class LayoutIds {
    /**
     * Literal numbers, static but not final, so they can be reassigned and cannot be switch
     * labels.
     */
    public static int layoutId0 = 2131558432;
    public static int layoutId1 = 2131558458;
}
