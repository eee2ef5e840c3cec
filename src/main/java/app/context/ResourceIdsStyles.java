/*
 * Holds style resource ids: two fixed literals, plus two filter dialog styles and a full-cast
 * dialog theme read from R.style.
 */
package app.context;

import com.einsundeinstv.player.R;

public final class ResourceIdsStyles {
  public static int style_a = 2131952085;
  public static int style_b = 2131952115;
  public static int filterDialogTheme = R.style.FilterDialogTheme;
  public static int filterDialogAnimation = R.style.FilterDialogAnimation;
  public static int fullCastDialogTheme = R.style.FullCastDialogTheme;
}
