package app.di;

import app.navigation.NavigationHost;

/**
 * Declares no members; concrete subclasses must implement every interface listed here.
 */
public abstract class ActivityComponent implements NavigationHost, eu.a_2, eu.e_2, iu.a_2 {
}
