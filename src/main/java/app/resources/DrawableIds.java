package app.resources;

// Drawable resource IDs.
public abstract class DrawableIds {
    /**
     * Literal numbers, static but not final, so they can be reassigned and cannot be switch
     * labels.
     */
    public static int drawableId0 = 2131231192;
    public static int drawableId1 = 2131231197;
    public static int drawableId2 = 2131231236;
}
