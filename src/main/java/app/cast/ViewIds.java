/*
 * Two integer ids named as views, held in non-final static fields.
 */
package app.cast;

public final class ViewIds {
    public static int viewRes1 = 2131362074;
    public static int viewRes2 = 2131362075;
}
