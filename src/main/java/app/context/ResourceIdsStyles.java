package app.context;

/**
 * Style resource ids, stored as mutable static ints.
 */
public final class ResourceIdsStyles {
  public static int style_a = 2131952085;
  public static int style_b = 2131952115;
}
