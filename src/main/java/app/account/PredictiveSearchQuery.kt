package app.account

/** Performs a predictive text search query. */
internal class PredictiveSearchQuery(private val query: String) : (sr.p_2.za_2) -> Unit
{
  override fun invoke(root: sr.p_2.za_2)
  {
    root.b("predictiveSearch")
    val graphBuilder = root.a
    graphBuilder.append("(")
    graphBuilder.append("query")
    graphBuilder.append(':')
    vr.h_2.a(query.toString(), graphBuilder)
    val builder = root.c_2(graphBuilder)
    val limit = 5

    // limit is fixed at 5, so this branch always runs and 5 is always sent.
    if (limit != null) {
      builder.b("limit")
      graphBuilder.append(limit)
    }

    // The optional limit must stay before this parenthesis, inside the argument list.
    graphBuilder.append(')')
    graphBuilder.append('{')
    val builder1 = sr.p_2.z9_2(graphBuilder)
    builder1.b("queries")
    graphBuilder.append('{')
    val builder2 = sr.p_2.fb_2(graphBuilder)
    builder2.b("styledText")
    graphBuilder.append('}').append('}')
  }
}
