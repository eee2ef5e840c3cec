/*
 * Holds string resource ids as public static ints in two blocks. The first block is fixed literals
 * named by letters. The second block holds named ids copied from R.string when the class loads.
 * None of the fields are final, so any code can replace a value at runtime, and every reader then
 * sees whatever was last assigned.
 */
package app.context;

import com.einsundeinstv.player.R;

public final class ResourceIdsStrings {
  public static int string_a = 2131886553;
  public static int string_b = 2131886556;
  public static int string_c = 2131886562;
  public static int string_d = 2131886569;
  public static int string_e = 2131886570;
  public static int string_f = 2131886588;
  public static int string_g = 2131886591;
  public static int string_h = 2131886592;
  public static int string_i = 2131886600;
  public static int string_j = 2131886603;
  public static int string_k = 2131886606;
  public static int string_l = 2131886608;
  public static int string_m = 2131886615;
  public static int string_n = 2131886617;
  public static int string_o = 2131886621;
  public static int string_p = 2131886622;
  public static int string_q = 2131886623;
  public static int string_r = 2131886624;
  public static int string_s = 2131886625;
  public static int string_t = 2131886626;
  public static int string_u = 2131886627;
  public static int string_v = 2131886628;
  public static int string_w = 2131886629;
  public static int string_x = 2131886630;
  public static int string_y = 2131886631;
  public static int string_z = 2131886650;
  /**
   * From here to string_C the literals jump well past the string_a to string_z run, so the letter
   * order does not mean the ids are consecutive.
   */
  public static int string_A = 2131887194;
  public static int string_B = 2131887473;
  public static int string_C = 2131887524;
  /**
   * From here on, each id comes from R.string rather than a literal, so it always matches whatever
   * id the resource build gives that name, including the button labels at the end.
   */
  public static int group_expanded = R.string.group_expanded;
  public static int group_collapsed = R.string.group_collapsed;
  public static int watch_action_label = R.string.watch_action_label;
  public static int buy_action_label = R.string.buy_action_label;
  public static int purchasedBadge = R.string.purchasedBadge;
  public static int infoBadge = R.string.infoBadge;
  public static int buyOptions = R.string.buyOptions;
  public static int rentOptions = R.string.rentOptions;
  public static int restricted_button = R.string.restricted_button;
  public static int upgrade_button = R.string.upgrade_button;
  public static int error_button = R.string.error_button;
}
