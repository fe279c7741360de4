package app.account

/** Writes a collection's handle and the filters of its products. **/
class CollectionProductsQuery(
    private val filters: List<*>
)
{
  fun writeFilters(filterBuilder: sr.p_2.e3_2)
  {
    val filters = filters
    filterBuilder.b("handle")
    filterBuilder.b("products")

    val graphBuilder = filterBuilder.a
    val builder = filterBuilder.a_2(graphBuilder)
    // The filters go to the products argument builder before first is written.
    builder.c(filters)
    // limit is fixed at 1, so first is always written with 1; under products only filters are
    // selected.
    val limit = 1

    if (limit != null) {
      builder.b("first")
      graphBuilder.append(limit)
    }
    vr.b_2.a(builder)

    graphBuilder.append('{')
    val builder1 = sr.p_2.ha_2(graphBuilder)
    builder1.b("filters")
    graphBuilder.append('{')
    val builder2 = sr.p_2.b6_2(graphBuilder)
    builder2.b("id")
    builder2.b("label")
    builder2.b("type")
    builder2.b("values")
    graphBuilder.append('{')
    val builder3 = sr.p_2.e6_2(graphBuilder)
    builder3.d()
    builder3.e()
    builder3.g()
    builder3.f()
    // Closes values, filters and products, in that order.
    graphBuilder.append('}').append('}').append('}')
  }
}
