/*
 * Activities that implement this let their fragments fetch the FragmentComponent that injects
 * them.
 */
package app.core.ids;

import injection.FragmentComponent;

/**
 * Implemented by the activities that host the app's screens: gives their fragments the component
 * that injects them.
 */
public interface ActivityComponent {
    FragmentComponent getComponent();
}
