package app.cart2

/**
 * Function object returning the negated Int argument, e.g. 5 gives -5.
 */
private object IntNegateFunction : (Int) -> Int
{
  override fun invoke(value: Int): Int = -value
}
