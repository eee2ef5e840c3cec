/*
 * UuidPresenter implements this interface, and UuidModule binds it for the screen.
 */
package settings.uuid.di;

/**
 * Gives the device id screen the id of this installation.
 */
public interface UuidService {
  String getUuid();
}
