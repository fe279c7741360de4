package app.di;

/**
 * Declares no members; concrete subclasses must implement every interface listed here.
 */
public abstract class ViewComponent implements AppInjector, fu.c_2.a_2, fu.f_2.a_2, iu.a_2 {
}
