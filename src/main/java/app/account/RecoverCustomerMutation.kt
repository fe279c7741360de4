package app.account

/** Builds the customerRecover mutation for the given email. */
internal class RecoverCustomerMutation(private val email: String): (sr.p_2.z8_2) -> Unit
{
  override fun invoke(mutation: sr.p_2.z8_2)
  {
    mutation.b("customerRecover")
    val graphBuilder = mutation.a
    graphBuilder.append("(")
    graphBuilder.append("email")
    graphBuilder.append(':')
    vr.h_2.a(email.toString(), graphBuilder)
    graphBuilder.append(')')
    graphBuilder.append('{')
    val builder = sr.p_2.y4_2(graphBuilder)
    builder.b("customerUserErrors")
    graphBuilder.append('{')
    val builder1 = sr.p_2.h5_2(graphBuilder)
    // customerUserErrors selects field and one e() selection here, where the reset mutation uses
    // d() and e().
    builder1.b("field")
    builder1.e()
    // Closes customerUserErrors, then the selection after the email argument.
    graphBuilder.append('}').append('}')
  }
}
