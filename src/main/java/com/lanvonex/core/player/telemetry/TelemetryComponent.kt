package com.lanvonex.core.player.telemetry

import com.lanvonex.core.App
import dagger.internal.Preconditions

/**
 * The telemetry upload's component over the application's graph, written out the way Dagger
 * generates a component with a component dependency.
 */
class TelemetryComponent private constructor(private val applicationComponent: App.ApplicationComponent) {

    fun inject(worker: TelemetryUploadWorker) {
        worker.httpClient = Preconditions.checkNotNullFromComponent(applicationComponent.okHttpClient())
    }

    class Builder internal constructor() {
        private var applicationComponent: App.ApplicationComponent? = null

        fun applicationComponent(applicationComponent: App.ApplicationComponent): Builder {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent)
            return this
        }

        fun build(): TelemetryComponent {
            Preconditions.checkBuilderRequirement(applicationComponent, App.ApplicationComponent::class.java)
            return TelemetryComponent(applicationComponent!!)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
