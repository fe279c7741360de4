package app.cart2

/**
 * Negates its Int argument; -7 gives 7, and zero stays zero.
 */
private object IntNegateFunctionB : (Int) -> Int
{
  override fun invoke(value: Int): Int = -value
}
