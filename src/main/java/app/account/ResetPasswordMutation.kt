package app.account

/** Builds the customerResetByUrl mutation with the given reset URL and new password. */
internal class ResetPasswordMutation(
    private val resetUrl: String,
    private val password: String
) : (sr.p_2.z8_2) -> Unit
{
  override fun invoke(mutation: sr.p_2.z8_2)
  {
    mutation.b("customerResetByUrl")
    val graphBuilder = mutation.a
    // The arguments are written by hand as (resetUrl:…,password:…), so the comma and both
    // parentheses must stay balanced.
    graphBuilder.append("(")
    graphBuilder.append("resetUrl")
    graphBuilder.append(':')
    vr.h_2.a(resetUrl.toString(), graphBuilder)
    graphBuilder.append(',')
    graphBuilder.append("password")
    graphBuilder.append(':')
    vr.h_2.a(password.toString(), graphBuilder)
    graphBuilder.append(')')
    // Each '{' opened from here on needs a matching '}'.
    graphBuilder.append('{')
    val builder = sr.p_2.a5_2(graphBuilder)
    builder.b("customerAccessToken")
    graphBuilder.append('{')
    val fields = sr.p_2.f4_2(graphBuilder)
    fields.d()
    fields.e()
    graphBuilder.append('}')
    builder.b("customer")
    graphBuilder.append('{')
    val builder1 = sr.p_2.v4_2(graphBuilder)
    writeCustomerFields(builder1)
    graphBuilder.append('}')
    builder.b("customerUserErrors")
    graphBuilder.append('{')
    val builder2 = sr.p_2.h5_2(graphBuilder)
    builder2.d()
    builder2.e()
    // Closes customerUserErrors, then the selection opened after the argument list.
    graphBuilder.append('}').append('}')
  }
}
