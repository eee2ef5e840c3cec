/*
 * The Builder collects the ApplicationModule and the UuidModule, and build returns the component.
 * inject then hands a UuidView what those modules provide.
 */
package settings.uuid.di;

import com.lanvonex.core.dagger.application.ApplicationModule;
import com.lanvonex.core.settings.uuid.UuidView;

/**
 * The device id screen's component: it injects the view with its service.
 */
public interface UuidComponentApi {
  void inject(UuidView uuidView);

  interface Builder {
    UuidComponentApi build();

    Builder applicationModule(ApplicationModule applicationModule);

    Builder uuidModule(UuidModule uuidModule);
  }
}
