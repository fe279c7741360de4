package app.cart2

/**
 * Returns the sign-flipped Int, e.g. 12 gives -12 and -1 gives 1.
 */
private object IntNegateFunctionC : (Int) -> Int
{
  override fun invoke(value: Int): Int = -value
}
