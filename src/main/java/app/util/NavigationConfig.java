package app.util;

/**
 * The navigation drawer's configuration, handed to the drawer when it is injected.
 */
public class NavigationConfig {
}
