/*
 * Six public, non-final static ints with consecutive values, so any code may reassign them.
 */
package app.cast;

public final class DimenIds {

    public static int dimenOne = 2131165309;
    public static int dimenTwo = 2131165310;
    public static int dimenThree = 2131165311;
    public static int dimenFour = 2131165312;
    public static int dimenFive = 2131165313;
    public static int dimenSix = 2131165314;

}
