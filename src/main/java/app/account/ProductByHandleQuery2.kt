package app.account

internal class ProductByHandleQuery2(private val handle: String): (sr.p_2.za_2) -> Unit
{
  override fun invoke(query: sr.p_2.za_2)
  {
    query.b("product")
    val graphBuilder = query.a
    val builder = query.d_2(graphBuilder)
    builder.c(handle)
    vr.b_2.a(builder)
    graphBuilder.append('{')
    val builder1 = sr.p_2.na_2(graphBuilder)
    // Fields come from writeProductFields, so changes there alter this query too.
    writeProductFields(builder1)
    graphBuilder.append('}')
  }
}
