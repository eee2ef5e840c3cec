/*
 * Base for presenters. attach stores the view and detach clears it, and attaching a second view
 * replaces the first. The lifecycle hooks do nothing by default, so subclasses override only the
 * ones they need.
 */
package mvp

import android.content.Intent
import android.os.Bundle

/**
 * A presenter that drives one attached view at a time; with no view attached, [view] is null.
 */
abstract class BasePresenter<V> {

    var view: V? = null
        private set

    open fun attach(view: V) {
        this.view = view
    }

    open fun detach() {
        view = null
    }

    open fun onCreate(savedState: Bundle?) {
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    open fun onStart() {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onStop() {
    }

    open fun onSaveInstanceState(bundle: Bundle?) {
    }

    open fun onDestroy() {
    }
}
