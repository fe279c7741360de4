package app.cart2

/**
 * Function object returning the given Int unchanged, e.g. 42 gives 42.
 */
private object IntIdentityFunctionD : (Int) -> Int
{
  override fun invoke(value: Int): Int = value
}
