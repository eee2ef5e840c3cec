/*
 * Writes the ExtendedAppConfig into ToolbarFragment's package-visible featureToggles field,
 * replacing any earlier value.
 */
package ui.fragments;

import app.core.ids.ExtendedAppConfig;

public final class ToolbarFragmentInjector {
  public static void injectFeatureToggles(ToolbarFragment toolbarFragment,
      ExtendedAppConfig featureToggles) {
    toolbarFragment.featureToggles = featureToggles;
  }
}
