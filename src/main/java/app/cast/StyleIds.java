/*
 * One integer id named as a style, held in a non-final static field.
 */
package app.cast;

public final class StyleIds {
    public static int styleRes = 2131952041;
}
