/*
 * Dagger component that injects a UuidService into a UuidView. The builder takes an
 * ApplicationModule and a UuidModule, rejects null at each setter, and rejects a missing module at
 * build(). The implementation chains providers: AppPrefs from the application module feed
 * UuidPresenterFactory, whose presenters feed UuidServiceFactory. That last provider is memoized,
 * so every view injected by one component gets the same service.
 */
package settings.uuid.di;

import com.lanvonex.core.dagger.application.ApplicationModule;
import com.lanvonex.core.settings.uuid.UuidView;

import app.core.ids.AppPrefs;

public final class UuidComponent {
  public static UuidComponentApi.Builder builder() {
    return new UuidComponentBuilder();
  }

  private static final class UuidComponentBuilder implements UuidComponentApi.Builder {
    private UuidModule uuidModule;

    private ApplicationModule applicationModule;

    @Override
    public UuidComponentApi build() {
      // The application module is checked first, so if both are missing its error is the one
      // thrown.
      dagger.internal.Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      dagger.internal.Preconditions.checkBuilderRequirement(uuidModule, UuidModule.class);
      return new UuidComponentImpl(uuidModule, applicationModule);
    }

    @Override
    public UuidComponentBuilder applicationModule(ApplicationModule applicationModule) {
      // A null argument throws here, at the call, rather than later in build().
      this.applicationModule = dagger.internal.Preconditions.checkNotNull(applicationModule);
      return this;
    }

    @Override
    public UuidComponentBuilder uuidModule(UuidModule uuidModule) {
      this.uuidModule = dagger.internal.Preconditions.checkNotNull(uuidModule);
      return this;
    }
  }

  private static final class UuidComponentImpl implements UuidComponentApi {
    private final UuidComponentImpl uuidComponentImpl = this;

    /**
     * The three providers are assigned once in initialize and never reassigned.
     */
    private javax.inject.Provider<AppPrefs> settingsProvider;

    private javax.inject.Provider<UuidPresenter> presenterProvider;

    private javax.inject.Provider<UuidService> uuidServiceProvider;

    private UuidComponentImpl(UuidModule uuidModuleParam,
        ApplicationModule applicationModuleParam) {
      initialize(uuidModuleParam, applicationModuleParam);
    }

    private void initialize(final UuidModule uuidModuleParam,
        final ApplicationModule applicationModuleParam) {
      // Order matters: each provider is built from the one created before it.
      this.settingsProvider = new SettingsProvider(applicationModuleParam);
      this.presenterProvider = UuidPresenterFactory.create(settingsProvider);
      // Wrapped in DoubleCheck, unlike the presenter provider, so the service is built once.
      this.uuidServiceProvider = dagger.internal.DoubleCheck.provider(UuidServiceFactory.create(uuidModuleParam, presenterProvider));
    }

    @Override
    public void inject(UuidView uuidView) {
      injectUuidView(uuidView);
    }

    /**
     * Every call of this component's inject hands out the single memoized service; its presenter
     * was created once, when that service was first built.
     */
    private UuidView injectUuidView(UuidView instance) {
      UuidViewInjector.injectService(instance, uuidServiceProvider.get());
      return instance;
    }

    /**
     * Reads getAppPrefs from the module on every get() call; nothing is cached here.
     */
    private static final class SettingsProvider implements javax.inject.Provider<AppPrefs> {
      private final ApplicationModule applicationModule;

      SettingsProvider(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
      }

      @Override
      public AppPrefs get() {
        // The application module's preferences are checked for null before being returned.
        return dagger.internal.Preconditions.checkNotNullFromComponent(applicationModule.getAppPrefs());
      }
    }
  }
}
