/*
 * Holds one resource id as a reassignable static int literal.
 */
package app.core.ids;

public final class ResourceIdsAppMisc {
  public static int app_misc_a = 2131952084;
}
