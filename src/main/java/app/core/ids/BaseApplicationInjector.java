/*
 * Assigns BaseApplication's dependencies one field at a time, each static method taking the
 * application and the value to write. The setters share no state beyond the fields of the instance
 * passed in, and each touches a different field, so their order among themselves does not matter.
 * Calling a setter again replaces the value. Nothing is checked, so a null argument leaves the
 * field null.
 */
package app.core.ids;

import app.config.AppConfigHelper;
import app.devsettings.DevSettings;
import app.handler.AppHandler;
import app.network.NetworkStatus;
import app.startup.StartupHooks;
import com.lanvonex.android.coremodule.util.CompositeCrashLogger;
import com.lanvonex.core.tracking.TrackingHelper;

/**
 * Field setters for BaseApplication, each assigning one dependency directly; all of them must
 * have run before onCreate goes on past injectComponent.
 */
public final class BaseApplicationInjector {
  public static void injectPreferences(BaseApplication instance, AppPrefs preferences) {
    instance.preferences = preferences;
  }

  public static void injectAnalyticsTracker(BaseApplication instance, TrackingHelper analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectConfigProvider(BaseApplication instance, ExtendedAppConfig configProvider) {
    instance.configProvider = configProvider;
  }

  public static void injectFeatureFlags(BaseApplication instance, DevSettings featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectUtilHelper(BaseApplication instance, CompositeCrashLogger utilHelper) {
    instance.utilHelper = utilHelper;
  }

  public static void injectStartupHooks(BaseApplication instance, StartupHooks startupHooks) {
    instance.startupHooks = startupHooks;
  }

  public static void injectStartupTasks(BaseApplication instance, NetworkStatus startupTasks) {
    instance.startupTasks = startupTasks;
  }

  public static void injectAppConfigHelper(BaseApplication instance, AppConfigHelper appConfigHelper) {
    instance.appConfigHelper = appConfigHelper;
  }

  public static void injectUnusedHandler(BaseApplication instance, AppHandler unusedHandler) {
    instance.unusedHandler = unusedHandler;
  }
}
