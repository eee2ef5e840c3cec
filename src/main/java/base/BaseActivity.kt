/*
 * Lets activities and their fragments share one FragmentComponent, built lazily from the
 * application's graph.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.ids.ActivityComponent
import app.core.ids.BaseApplication
import injection.FragmentComponent

/**
 * Base of the app's activities besides the main one: injected from the app's graph as it is
 * created, and giving its screens the component that injects them.
 */
abstract class BaseActivity : AppCompatActivity(), ActivityComponent {

    private var component: FragmentComponent? = null

    /**
     * The first call builds the component, and later calls return the same one. The application
     * must be a BaseApplication.
     */
    override fun getComponent(): FragmentComponent =
        component ?: (application as BaseApplication).daggerComponent.fragmentComponent().also { component = it }

    protected abstract fun injectComponent(activityComponent: FragmentComponent)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Done before super.onCreate, so the activity is injected before fragments restored within
        // that call attach.
        injectComponent(getComponent())
        super.onCreate(savedInstanceState)
    }
}
