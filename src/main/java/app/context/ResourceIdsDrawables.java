/*
 * Holds five drawable resource ids as public static, reassignable int literals.
 */
package app.context;

public final class ResourceIdsDrawables {
  public static int drawable_a = 2131165959;
  public static int drawable_b = 2131165960;
  public static int drawable_c = 2131165991;
  public static int drawable_d = 2131165993;
  public static int drawable_e = 2131165997;
}
