/*
 * Writes the Storefront selections for a mailing address and for a customer into a shared query
 * builder. writeAddressFields names the address fields, addressFragment applies them to an address
 * selection and returns it for chaining, and writeCustomerFields writes the customer's scalar
 * fields, defaultAddress and the addresses connection. Each '{' appended by hand is matched by a
 * '}' in the same function, so callers must already be inside a customer or address selection.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Arguments

internal fun writeAddressFields(addressFieldsBuilder: Storefront.MailingAddressQuery)
{
  addressFieldsBuilder.startField("address1")
  addressFieldsBuilder.startField("name")
  addressFieldsBuilder.startField("address2")
  addressFieldsBuilder.startField("city")
  addressFieldsBuilder.startField("country")
  addressFieldsBuilder.startField("company")
  addressFieldsBuilder.startField("firstName")
  addressFieldsBuilder.startField("lastName")
  addressFieldsBuilder.startField("phone")
  addressFieldsBuilder.startField("zip")
  addressFieldsBuilder.startField("province")
  addressFieldsBuilder.startField("countryCode")
  addressFieldsBuilder.startField("formatted")
  // formatted gets an argument builder of its own, finished with Arguments.end like the other
  // argument builders.
  val formattedFieldBuilder = addressFieldsBuilder.FormattedArguments(addressFieldsBuilder.builder)
  Arguments.end(formattedFieldBuilder)
}

/**
 * The address fields of [writeAddressFields], written into this address selection, for the
 * address mutations' selections.
 */
internal fun Storefront.MailingAddressQuery.addressFragment(): Storefront.MailingAddressQuery
{
  writeAddressFields(this)
  return this
}

internal fun writeCustomerFields(customerBuilder: Storefront.CustomerQuery)
{
  customerBuilder.startField("id")
  customerBuilder.startField("acceptsMarketing")
  customerBuilder.startField("email")
  customerBuilder.startField("firstName")
  customerBuilder.startField("lastName")
  customerBuilder.startField("phone")
  customerBuilder.startField("displayName")
  customerBuilder.startField("numberOfOrders")
  // graphBuilder is the one builder that every nested query object below appends to, so the order
  // of these calls is the order of the query text.
  val graphBuilder = customerBuilder.builder
  customerBuilder.startField("defaultAddress")
  graphBuilder.append('{')
  // Only the MailingAddressQuery constructor runs here, while each address node below also goes
  // through writeAddressFields, so the two selections can differ.
  Storefront.MailingAddressQuery(graphBuilder)
  graphBuilder.append('}')
  customerBuilder.startField("addresses")
  val addressesConnectionBuilder = customerBuilder.AddressesArguments(graphBuilder)
  // Up to 250 addresses are requested, in reverse order, and pageInfo.hasNextPage tells whether
  // more exist beyond them.
  addressesConnectionBuilder.first(250)
  addressesConnectionBuilder.reverse(true)
  Arguments.end(addressesConnectionBuilder)
  graphBuilder.append('{')
  val addressConnectionBuilder = Storefront.MailingAddressConnectionQuery(graphBuilder)
  addressConnectionBuilder.startField("pageInfo")
  graphBuilder.append('{')
  val builder1 = Storefront.PageInfoQuery(graphBuilder)
  builder1.hasNextPage()
  graphBuilder.append('}')
  addressConnectionBuilder.startField("edges")
  graphBuilder.append('{')
  val edgesBuilder = Storefront.MailingAddressEdgeQuery(graphBuilder)
  edgesBuilder.startField("node")
  graphBuilder.append('{')
  val nodeBuilder = Storefront.MailingAddressQuery(graphBuilder)
  writeAddressFields(nodeBuilder)
  // The three closing braces end the node, edges and addresses connection selections, in that
  // order.
  graphBuilder.append('}').append('}').append('}')
}
