/*
 * Integer ids named as strings, held in public static fields that are not final, so any code can
 * reassign them at run time.
 */
package app.cast;

public final class StringIds {
    public static int stringRes1 = 2131886204;
    public static int stringRes2 = 2131886210;
    public static int stringRes3 = 2131886220;
    public static int stringRes4 = 2131886221;
    public static int stringRes5 = 2131886222;
    public static int stringRes6 = 2131886233;
    public static int stringRes7 = 2131886234;
    public static int stringRes8 = 2131886236;
    public static int stringRes9 = 2131886237;
    public static int stringRes10 = 2131886238;
    public static int stringRes11 = 2131886240;
    public static int stringRes12 = 2131886241;
    public static int stringRes13 = 2131886243;
    public static int stringRes14 = 2131886802;
}
