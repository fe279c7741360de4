package app.account

internal fun writeAddressFields(addressFieldsBuilder: sr.p_2.l7_2)
{
  addressFieldsBuilder.b("address1")
  addressFieldsBuilder.b("name")
  addressFieldsBuilder.b("address2")
  addressFieldsBuilder.b("city")
  addressFieldsBuilder.b("country")
  addressFieldsBuilder.b("company")
  addressFieldsBuilder.b("firstName")
  addressFieldsBuilder.b("lastName")
  addressFieldsBuilder.b("phone")
  addressFieldsBuilder.b("zip")
  addressFieldsBuilder.b("province")
  addressFieldsBuilder.b("countryCode")
  addressFieldsBuilder.b("formatted")
  // formatted gets an argument builder of its own, finished with vr.b_2.a like the other argument
  // builders.
  val formattedFieldBuilder = sr.p_2.l7_2.a_2(addressFieldsBuilder.a)
  vr.b_2.a(formattedFieldBuilder)
}

/**
 * Writes the customer selection used by ResetPasswordMutation.
 */
internal fun writeCustomerFields(customerBuilder: sr.p_2.v4_2)
{
  customerBuilder.b("id")
  customerBuilder.b("acceptsMarketing")
  customerBuilder.b("email")
  customerBuilder.b("firstName")
  customerBuilder.b("lastName")
  customerBuilder.b("phone")
  customerBuilder.b("displayName")
  customerBuilder.b("numberOfOrders")
  val graphBuilder = customerBuilder.a
  customerBuilder.b("defaultAddress")
  graphBuilder.append('{')
  // Only the l7_2 constructor runs here, while each address node below also goes through
  // writeAddressFields, so the two selections can differ.
  sr.p_2.l7_2(graphBuilder)
  graphBuilder.append('}')
  customerBuilder.b("addresses")
  val addressesConnectionBuilder = customerBuilder.a_2(graphBuilder)
  // The address selection always uses the fixed arguments 250 and true.
  addressesConnectionBuilder.c(250)
  addressesConnectionBuilder.d(true)
  vr.b_2.a(addressesConnectionBuilder)
  graphBuilder.append('{')
  val addressConnectionBuilder = sr.p_2.h7_2(graphBuilder)
  addressConnectionBuilder.b("pageInfo")
  graphBuilder.append('{')
  val builder1 = sr.p_2.u9_2(graphBuilder)
  builder1.e()
  graphBuilder.append('}')
  addressConnectionBuilder.b("edges")
  graphBuilder.append('{')
  val edgesBuilder = sr.p_2.j7_2(graphBuilder)
  edgesBuilder.b("node")
  graphBuilder.append('{')
  val nodeBuilder = sr.p_2.l7_2(graphBuilder)
  writeAddressFields(nodeBuilder)
  // Closes node, edges and addresses, in that order.
  graphBuilder.append('}').append('}').append('}')
}
