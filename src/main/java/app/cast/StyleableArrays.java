/*
 * Static integer arrays and sizes named as attribute groups; attrGroupB and attrGroupD are empty,
 * and attrIndexBase has no initializer, so it starts at 0.
 */
package app.cast;

public final class StyleableArrays {
    public static int[] attrGroupA = {2130968777, 2130968779};
    public static int[] attrGroupB = {};
    public static int[] attrGroupC = {2130968769, 2130968770, 2130968772, 2130968773, 2130968783, 2130968808};
    public static int[] attrGroupD = {};
    public static int[] attrGroupE = {2130968778, 2130968781, 2130968785, 2130968791};
    public static int attrIndexBase;
    public static int attrSizeA = 18;
    public static int attrSizeB = 20;
    public static int attrSizeC = 23;
}
