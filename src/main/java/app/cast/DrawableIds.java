/*
 * Integer ids named as drawables, held in public static fields that are not final, so any code can
 * reassign them at run time.
 */
package app.cast;

public final class DrawableIds {
    public static int drawableRes1 = 2131230871;
    public static int drawableRes2 = 2131230872;
    public static int drawableRes3 = 2131230873;
    public static int drawableRes4 = 2131230874;
    public static int drawableRes5 = 2131230876;
    public static int drawableRes6 = 2131230877;
    public static int drawableRes7 = 2131230878;
    public static int drawableRes8 = 2131230879;
    public static int drawableRes9 = 2131230880;
    public static int drawableRes10 = 2131230881;
    public static int drawableRes11 = 2131230882;
    public static int drawableRes12 = 2131230883;
    public static int drawableRes13 = 2131230884;
}
