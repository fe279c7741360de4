package app.di;

/**
 * Declares no members; concrete subclasses must implement every interface listed here.
 */
public abstract class FragmentComponent implements cu.a_2, fu.a_2.a_3, fu.c_2.c_3, iu.a_2 {
}
