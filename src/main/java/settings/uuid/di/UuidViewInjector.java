/*
 * Writes the service straight into the view's package-visible field, replacing any earlier value.
 */
package settings.uuid.di;

import com.lanvonex.core.settings.uuid.UuidView;

public final class UuidViewInjector {
  public static void injectService(UuidView uuidView, UuidService service) {
    uuidView.service = service;
  }
}
