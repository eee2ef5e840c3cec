/*
 * The presenter passed in is returned as it is, not wrapped or copied.
 */
package settings.uuid.di;

/**
 * The device id screen's module: the presenter serves as the screen's service.
 */
public class UuidModule {
  public UuidService provideUuidService(UuidPresenter presenter) {
    return presenter;
  }
}
