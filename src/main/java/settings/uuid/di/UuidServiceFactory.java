package settings.uuid.di;

/**
 * Produces a UuidService by calling UuidModule.provideUuidService with a presenter taken from the
 * provider. Each get() calls the module again; UuidComponent wraps this factory in DoubleCheck so
 * that happens only once per component.
 */
public final class UuidServiceFactory implements dagger.internal.Factory<UuidService> {
  private final UuidModule module;

  private final javax.inject.Provider<UuidPresenter> presenterProvider;

  public UuidServiceFactory(UuidModule module, javax.inject.Provider<UuidPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static UuidServiceFactory create(UuidModule module,
      javax.inject.Provider<UuidPresenter> presenterProvider) {
    return new UuidServiceFactory(module, presenterProvider);
  }

  /**
   * A null from the module throws here instead of being returned.
   */
  public static UuidService provideUuidService(UuidModule instance, UuidPresenter presenter) {
    // The module's result is checked for null before it is returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUuidService(presenter));
  }

  @Override
  public UuidService get() {
    return provideUuidService(module, presenterProvider.get());
  }
}
