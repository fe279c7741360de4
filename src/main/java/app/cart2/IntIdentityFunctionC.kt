package app.cart2

/**
 * Identity function on Int: the input is returned as is, -3 gives -3.
 */
private object IntIdentityFunctionC : (Int) -> Int
{
  override fun invoke(value: Int): Int = value
}
