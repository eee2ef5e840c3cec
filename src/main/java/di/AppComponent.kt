package di

import com.lanvonex.core.dagger.application.AppInjector

/**
 * The application's component as the mobile app hands it out to whoever asks for it.
 */
interface AppComponent : AppInjector
