package injection;

/**
 * Injects the app's screens.
 */
public interface FragmentComponent {
}
