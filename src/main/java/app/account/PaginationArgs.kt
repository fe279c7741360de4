package app.account

import enums.SortKeyNames

class PaginationArgs(
    val first: Int,
    val after: String?,
    val reverse: Boolean?,
    val filters: List<*>,
    val sortKey: Int
)
{
  fun writeArgs(
      argsBuilder: sr.p_2.e3_2.a_2
  )
  {
    val filters = filters
    val graphBuilder = argsBuilder.a

    // first is a non-null Int, so this check always passes and first is always written.
    if (first != null) {
      argsBuilder.b("first")
      graphBuilder.a.append(first)
    }

    if (after != null) {
      argsBuilder.b("after")
      vr.h_2.a(after, graphBuilder.a)
    }

    if (reverse != null) {
      argsBuilder.b("reverse")
      graphBuilder.a.append(reverse)
    }

    argsBuilder.c(filters)
    // A sortKey of 0 leaves the argument out, so 0 cannot be sent as a key.
    if (sortKey != 0) {
      argsBuilder.b("sortKey")
      graphBuilder.a.append(SortKeyNames.nameOf(sortKey))
    }
  }
}
