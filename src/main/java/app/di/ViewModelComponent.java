package app.di;

/**
 * Declares no members; ViewModelComponentImpl is the concrete subclass that supplies the
 * behaviour.
 */
public abstract class ViewModelComponent implements eu.c_2.d_2, iu.a_2 {
}
