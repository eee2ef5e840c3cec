/*
 * Holds two integer resource ids as literal values in static int fields.
 */
package app.core.ids;

public final class IntegerIds {
    public static int integer_7f0b000f = 2131427343;
    public static int integer_7f0b002b = 2131427371;
}
