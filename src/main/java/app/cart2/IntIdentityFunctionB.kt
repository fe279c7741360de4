package app.cart2

/**
 * Function object that hands back its Int unchanged; 0 gives 0.
 */
private object IntIdentityFunctionB : (Int) -> Int
{
  override fun invoke(value: Int): Int = value
}
