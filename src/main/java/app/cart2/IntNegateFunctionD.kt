package app.cart2

/**
 * Negates the Int; Int.MIN_VALUE overflows and comes back as Int.MIN_VALUE.
 */
private object IntNegateFunctionD : (Int) -> Int
{
  override fun invoke(value: Int): Int = -value
}
