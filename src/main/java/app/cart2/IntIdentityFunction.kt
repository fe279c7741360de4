package app.cart2

/**
 * Function object returning its Int argument unchanged, e.g. 5 gives 5.
 */
private object IntIdentityFunction : (Int) -> Int
{
  override fun invoke(value: Int): Int = value
}
