// Stands in for the Shopify Mobile Buy SDK (com.shopify.mobilebuysdk:buy3), which no registry serves: the parts
// of its Storefront schema (API 2024-04) that the app's queries, mutations and result handlers use. Query
// builders write GraphQL text through the served com.shopify.graphql.support Query and Arguments; response
// classes read the server's JSON through AbstractResponse.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.SchemaViolationError;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Storefront {

    /** Starts a query document carrying the given context directives. */
    public static QueryRootQuery query(List<InContextDirective> directives, QueryRootQueryDefinition queryDef) {
        StringBuilder queryString = new StringBuilder("query");
        InContextDirective.appendTo(queryString, directives);
        queryString.append('{');
        QueryRootQuery query = new QueryRootQuery(queryString);
        queryDef.define(query);
        queryString.append('}');
        return query;
    }

    /** Starts a mutation document carrying the given context directives. */
    public static MutationQuery mutation(List<InContextDirective> directives, MutationQueryDefinition queryDef) {
        StringBuilder queryString = new StringBuilder("mutation");
        InContextDirective.appendTo(queryString, directives);
        queryString.append('{');
        MutationQuery query = new MutationQuery(queryString);
        queryDef.define(query);
        queryString.append('}');
        return query;
    }

    // ---------------------------------------------------------------------------------------------
    // Shared pieces

    /**
     * A selection set under construction. Field and fragment starts and the shared text are open,
     * so hand-written selections can write into the same builder.
     */
    public abstract static class Selection<T extends Selection<T>> extends Query<T> {
        /** The query text this selection writes into. */
        public final StringBuilder builder;

        protected Selection(StringBuilder queryBuilder) {
            super(queryBuilder);
            builder = queryBuilder;
        }

        /**
         * In the library's Query, startField and startInlineFragment are protected. These
         * overrides only widen them to public, which real Storefront query classes do not do.
         */
        @Override
        public void startField(String fieldName) {
            super.startField(fieldName);
        }

        @Override
        public void startInlineFragment(String typeName) {
            super.startInlineFragment(typeName);
        }

        /** The hand-written selections' name for startField. */
        public void field(String fieldName) {
            startField(fieldName);
        }

        /** The hand-written selections' name for startInlineFragment. */
        public void inlineFragment(String typeName) {
            startInlineFragment(typeName);
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    /** The argument list of one field, written into the field's query text. */
    public abstract static class ArgumentList extends Arguments {
        /** The query text these arguments write into. */
        public final StringBuilder builder;

        /** opensList is false when required arguments were already written after the '('. */
        protected ArgumentList(StringBuilder queryBuilder, boolean opensList) {
            super(queryBuilder, opensList);
            builder = queryBuilder;
        }

        @Override
        public void startArgument(String name) {
            super.startArgument(name);
        }

        /** The hand-written argument writers' name for startArgument. */
        public void argument(String name) {
            startArgument(name);
        }
    }

    /** Input objects write themselves as GraphQL object values. */
    public abstract static class InputObject {
        /**
         * Package-private here. In the SDK each input class has a public appendTo, so code outside
         * com.shopify.buy3 cannot write an input object through this stub.
         */
        abstract void appendTo(StringBuilder queryBuilder);
    }

    /** Writes one input object's fields; an unset Input or a null plain value is left out. */
    static final class InputText {
        private final StringBuilder queryBuilder;
        private boolean first = true;

        InputText(StringBuilder queryBuilder) {
            this.queryBuilder = queryBuilder;
            queryBuilder.append('{');
        }

        InputText field(String name, Object value) {
            if (value instanceof Input) {
                Input<?> input = (Input<?>) value;
                if (!input.isDefined()) {
                    return this;
                }
                value = input.getValue();
            } else if (value == null) {
                return this;
            }
            if (!first) {
                queryBuilder.append(',');
            }
            first = false;
            queryBuilder.append(name).append(':');
            appendValue(queryBuilder, value);
            return this;
        }

        void end() {
            queryBuilder.append('}');
        }
    }

    static void appendValue(StringBuilder queryBuilder, Object value) {
        if (value == null) {
            queryBuilder.append("null");
        } else if (value instanceof String || value instanceof ID) {
            Query.appendQuotedString(queryBuilder, value.toString());
        } else if (value instanceof InputObject) {
            ((InputObject) value).appendTo(queryBuilder);
        } else if (value instanceof List) {
            queryBuilder.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                queryBuilder.append(separator);
                appendValue(queryBuilder, item);
                separator = ",";
            }
            queryBuilder.append(']');
        } else {
            // Booleans, numbers and enum values are written bare.
            queryBuilder.append(value);
        }
    }

    /** Writes a field's required arguments: (name:value,...). */
    static void appendArguments(StringBuilder queryBuilder, Object... namesAndValues) {
        queryBuilder.append('(');
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (i > 0) {
                queryBuilder.append(',');
            }
            queryBuilder.append(namesAndValues[i]).append(':');
            appendValue(queryBuilder, namesAndValues[i + 1]);
        }
        queryBuilder.append(')');
    }

    /**
     * An object of the server's answer. Each field of the JSON object is read by its name into
     * responseData under its key, so get(field) and the typed getters give it back.
     */
    public abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {
        protected interface Reader<R> {
            R read(JsonElement element) throws SchemaViolationError;
        }

        protected Response() {
        }

        protected Response(JsonObject fields) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                String key = field.getKey();
                JsonElement value = field.getValue();
                // A JSON null is stored as null without calling readField, so even an unknown
                // field name with a null value is accepted.
                responseData.put(key, value.isJsonNull() ? null : readField(getFieldName(key), key, value));
            }
        }

        /** The value of one field; fields this type does not have break the schema. */
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("__typename")) {
                return jsonAsString(value, key);
            }
            throw new SchemaViolationError(this, key, value);
        }

        protected ID jsonAsId(JsonElement value, String key) throws SchemaViolationError {
            return new ID(jsonAsString(value, key));
        }

        protected DateTime jsonAsDateTime(JsonElement value, String key) throws SchemaViolationError {
            return new DateTime(jsonAsString(value, key));
        }

        protected <R> List<R> jsonAsList(JsonElement value, String key, Reader<R> reader) throws SchemaViolationError {
            List<R> list = new ArrayList<>();
            for (JsonElement element : jsonAsArray(value, key)) {
                list.add(element.isJsonNull() ? null : reader.read(element));
            }
            return list;
        }

        protected T put(String fieldName, Object value) {
            responseData.put(getKey(fieldName), value);
            @SuppressWarnings("unchecked")
            T self = (T) this;
            return self;
        }

        @Override
        public boolean unwrapsToObject(String key) {
            // The answer depends on the stored value: a null field, or a list of only nulls, gives
            // false. The SDK's generated classes instead decide per field name from the schema,
            // whatever the value is.
            Object value = responseData.get(key);
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    if (item != null) {
                        return item instanceof AbstractResponse;
                    }
                }
                return false;
            }
            return value instanceof AbstractResponse;
        }
    }

    /** Reads the object of an interface or union field by its __typename. */
    static String typeName(JsonObject fields) {
        JsonElement typeName = fields.get("__typename");
        return typeName == null || typeName.isJsonNull() ? "" : typeName.getAsString();
    }

    // ---------------------------------------------------------------------------------------------
    // Enums

    public enum CountryCode {
        /**
         * Country codes missing from this list, such as AC or TA, which the SDK's CountryCode has,
         * are read as UNKNOWN_VALUE here.
         */
        AD, AE, AF, AG, AI, AL, AM, AO, AQ, AR, AS, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ,
        BL, BM, BN, BO, BQ, BR, BS, BT, BV, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR,
        CU, CV, CW, CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG, EH, ER, ES, ET, FI, FJ, FK, FM, FO, FR,
        GA, GB, GD, GE, GF, GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GU, GW, GY, HK, HM, HN, HR, HT, HU,
        ID, IE, IL, IM, IN, IO, IQ, IR, IS, IT, JE, JM, JO, JP, KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ,
        LA, LB, LC, LI, LK, LR, LS, LT, LU, LV, LY, MA, MC, MD, ME, MF, MG, MH, MK, ML, MM, MN, MO, MP, MQ,
        MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC, NE, NF, NG, NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF,
        PG, PH, PK, PL, PM, PN, PR, PS, PT, PW, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH, SI,
        SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY, SZ, TC, TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR,
        TT, TV, TW, TZ, UA, UG, UM, US, UY, UZ, VA, VC, VE, VG, VI, VN, VU, WF, WS, XK, YE, YT, ZA, ZM, ZW,
        ZZ, UNKNOWN_VALUE;

        /**
         * A null value gives UNKNOWN_VALUE in this stub, since no name equals null; the SDK
         * returns null. The other fromGraphQl methods below behave the same.
         */
        public static CountryCode fromGraphQl(String value) {
            for (CountryCode code : values()) {
                if (code.name().equals(value)) {
                    return code;
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    public enum CurrencyCode {
        AED, AFN, ALL, AMD, ANG, AOA, ARS, AUD, AWG, AZN, BAM, BBD, BDT, BGN, BHD, BIF, BMD, BND, BOB, BRL,
        BSD, BTN, BWP, BYN, BYR, BZD, CAD, CDF, CHF, CLP, CNY, COP, CRC, CUC, CUP, CVE, CZK, DJF, DKK, DOP,
        DZD, EGP, ERN, ETB, EUR, FJD, FKP, GBP, GEL, GHS, GIP, GMD, GNF, GTQ, GYD, HKD, HNL, HRK, HTG, HUF,
        IDR, ILS, INR, IQD, IRR, ISK, JEP, JMD, JOD, JPY, KES, KGS, KHR, KID, KMF, KPW, KRW, KWD, KYD, KZT,
        LAK, LBP, LKR, LRD, LSL, LTL, LVL, LYD, MAD, MDL, MGA, MKD, MMK, MNT, MOP, MRO, MRU, MUR, MVR, MWK,
        MXN, MYR, MZN, NAD, NGN, NIO, NOK, NPR, NZD, OMR, PAB, PEN, PGK, PHP, PKR, PLN, PYG, QAR, RON, RSD,
        RUB, RWF, SAR, SBD, SCR, SDG, SEK, SGD, SHP, SLE, SLL, SOS, SRD, SSP, STD, STN, SVC, SYP, SZL, THB,
        TJS, TMT, TND, TOP, TRY, TTD, TWD, TZS, UAH, UGX, USD, USDC, UYU, UZS, VED, VEF, VES, VND, VUV, WST,
        XAF, XCD, XOF, XPF, XXX, YER, ZAR, ZMW, UNKNOWN_VALUE;

        public static CurrencyCode fromGraphQl(String value) {
            for (CurrencyCode code : values()) {
                if (code.name().equals(value)) {
                    return code;
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    /** In the schema's order, which the order screens read through ordinal. */
    public enum OrderFulfillmentStatus {
        FULFILLED, IN_PROGRESS, ON_HOLD, OPEN, PARTIALLY_FULFILLED, PENDING_FULFILLMENT, RESTOCKED, SCHEDULED,
        UNFULFILLED, UNKNOWN_VALUE;

        public static OrderFulfillmentStatus fromGraphQl(String value) {
            for (OrderFulfillmentStatus status : values()) {
                if (status.name().equals(value)) {
                    return status;
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    /** In the schema's order. */
    public enum OrderFinancialStatus {
        AUTHORIZED, PAID, PARTIALLY_PAID, PARTIALLY_REFUNDED, PENDING, REFUNDED, VOIDED, UNKNOWN_VALUE;

        public static OrderFinancialStatus fromGraphQl(String value) {
            for (OrderFinancialStatus status : values()) {
                if (status.name().equals(value)) {
                    return status;
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    public enum FilterType {
        BOOLEAN, LIST, PRICE_RANGE, UNKNOWN_VALUE;

        public static FilterType fromGraphQl(String value) {
            for (FilterType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    /**
     * Only DISTANCE here and no fromGraphQl. The SDK's LocationSortKeys also has CITY, ID, NAME
     * and UNKNOWN_VALUE.
     */
    public enum LocationSortKeys {
        DISTANCE
    }

    // ---------------------------------------------------------------------------------------------
    // Directives and input objects

    /** @inContext: the buyer's country and preferred pickup location for prices and availability. */
    public static class InContextDirective {
        public CountryCode country;
        public ID preferredLocationId;

        static void appendTo(StringBuilder queryBuilder, List<InContextDirective> directives) {
            for (InContextDirective directive : directives) {
                List<Object> arguments = new ArrayList<>();
                if (directive.country != null) {
                    arguments.add("country");
                    arguments.add(directive.country);
                }
                if (directive.preferredLocationId != null && directive.preferredLocationId.toString() != null) {
                    arguments.add("preferredLocationId");
                    arguments.add(directive.preferredLocationId);
                }
                if (!arguments.isEmpty()) {
                    queryBuilder.append(" @inContext");
                    appendArguments(queryBuilder, arguments.toArray());
                }
            }
        }
    }

    public static class ImageTransformInput extends InputObject {
        private Integer maxWidth;
        private Integer scale;

        public ImageTransformInput setMaxWidth(Integer maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public ImageTransformInput setScale(Integer scale) {
            this.scale = scale;
            return this;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("maxWidth", maxWidth).field("scale", scale).end();
        }
    }

    public static class ProductFilter extends InputObject {
        public Input<Boolean> available = Input.undefined();
        public Input<PriceRangeFilter> price = Input.undefined();
        public Input<MetafieldFilter> productMetafield = Input.undefined();
        public Input<String> productType = Input.undefined();
        public Input<String> productVendor = Input.undefined();
        public Input<String> tag = Input.undefined();
        public Input<VariantOptionFilter> variantOption = Input.undefined();

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder)
                .field("available", available)
                .field("price", price)
                .field("productMetafield", productMetafield)
                .field("productType", productType)
                .field("productVendor", productVendor)
                .field("tag", tag)
                .field("variantOption", variantOption)
                .end();
        }
    }

    public static class PriceRangeFilter extends InputObject {
        public Input<Double> min = Input.undefined();
        public Input<Double> max = Input.undefined();

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("min", min).field("max", max).end();
        }
    }

    public static class VariantOptionFilter extends InputObject {
        private final String name;
        private final String value;

        public VariantOptionFilter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("name", name).field("value", value).end();
        }
    }

    public static class MetafieldFilter extends InputObject {
        private final String namespace;
        private final String key;
        private final String value;

        public MetafieldFilter(String namespace, String key, String value) {
            this.namespace = namespace;
            this.key = key;
            this.value = value;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("namespace", namespace).field("key", key).field("value", value).end();
        }
    }

    /** A metafield named by its namespace and key, as Product.metafields(identifiers:) takes it. */
    public static class HasMetafieldsIdentifier extends InputObject {
        private final String namespace;
        private final String key;

        public HasMetafieldsIdentifier(String namespace, String key) {
            this.namespace = namespace;
            this.key = key;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("namespace", namespace).field("key", key).end();
        }
    }

    public static class GeoCoordinateInput extends InputObject {
        private final double latitude;
        private final double longitude;

        public GeoCoordinateInput(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("latitude", latitude).field("longitude", longitude).end();
        }
    }

    /** customerCreate's input; the sign-up mutation writes it into the query text itself. */
    public static class CustomerCreateInput {
        public final String email;
        public final String password;
        public Input<String> firstName = Input.undefined();
        public Input<String> lastName = Input.undefined();
        public Input<String> phone = Input.undefined();
        public Input<Boolean> acceptsMarketing = Input.undefined();

        public CustomerCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static class CustomerUpdateInput extends InputObject {
        public Input<String> firstName = Input.undefined();
        public Input<String> lastName = Input.undefined();
        public Input<String> email = Input.undefined();
        public Input<String> password = Input.undefined();
        public Input<Boolean> acceptsMarketing = Input.undefined();
        public Input<String> phone = Input.undefined();

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder)
                .field("firstName", firstName)
                .field("lastName", lastName)
                .field("email", email)
                .field("password", password)
                .field("acceptsMarketing", acceptsMarketing)
                .field("phone", phone)
                .end();
        }
    }

    /**
     * The setters store plain values, and InputText skips nulls, so setAddress1(null) leaves
     * address1 out of the text. In the SDK the setters wrap the value with Input.optional, so an
     * explicit null is written as address1:null. CheckoutLineItemUpdateInput and
     * CheckoutAttributesUpdateV2Input behave the same.
     */
    public static class MailingAddressInput extends InputObject {
        private String address1;
        private String address2;
        private String city;
        private String company;
        private String country;
        private String firstName;
        private String lastName;
        private String phone;
        private String province;
        private String zip;

        public MailingAddressInput setAddress1(String address1) {
            this.address1 = address1;
            return this;
        }

        public MailingAddressInput setAddress2(String address2) {
            this.address2 = address2;
            return this;
        }

        public MailingAddressInput setCity(String city) {
            this.city = city;
            return this;
        }

        public MailingAddressInput setCompany(String company) {
            this.company = company;
            return this;
        }

        public MailingAddressInput setCountry(String country) {
            this.country = country;
            return this;
        }

        public MailingAddressInput setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public MailingAddressInput setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public MailingAddressInput setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public MailingAddressInput setProvince(String province) {
            this.province = province;
            return this;
        }

        public MailingAddressInput setZip(String zip) {
            this.zip = zip;
            return this;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder)
                .field("address1", address1)
                .field("address2", address2)
                .field("city", city)
                .field("company", company)
                .field("country", country)
                .field("firstName", firstName)
                .field("lastName", lastName)
                .field("phone", phone)
                .field("province", province)
                .field("zip", zip)
                .end();
        }
    }

    public static class CheckoutLineItemInput extends InputObject {
        private final int quantity;
        private final ID variantId;

        public CheckoutLineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("quantity", quantity).field("variantId", variantId).end();
        }
    }

    public static class CheckoutLineItemUpdateInput extends InputObject {
        private ID id;
        private ID variantId;
        private Integer quantity;

        public CheckoutLineItemUpdateInput setId(ID id) {
            this.id = id;
            return this;
        }

        public CheckoutLineItemUpdateInput setVariantId(ID variantId) {
            this.variantId = variantId;
            return this;
        }

        public CheckoutLineItemUpdateInput setQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("id", id).field("variantId", variantId).field("quantity", quantity).end();
        }
    }

    public static class CheckoutCreateInput extends InputObject {
        private List<CheckoutLineItemInput> lineItems;
        private Boolean allowPartialAddresses;

        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) {
            this.lineItems = lineItems;
            return this;
        }

        public CheckoutCreateInput setAllowPartialAddresses(Boolean allowPartialAddresses) {
            this.allowPartialAddresses = allowPartialAddresses;
            return this;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder)
                .field("lineItems", lineItems)
                .field("allowPartialAddresses", allowPartialAddresses)
                .end();
        }
    }

    public static class CheckoutAttributesUpdateV2Input extends InputObject {
        private String note;

        public CheckoutAttributesUpdateV2Input setNote(String note) {
            this.note = note;
            return this;
        }

        @Override
        void appendTo(StringBuilder queryBuilder) {
            new InputText(queryBuilder).field("note", note).end();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Query roots

    public interface QueryRootQueryDefinition {
        void define(QueryRootQuery query);
    }

    /**
     * QueryRoot reads product, products, collection, productRecommendations, predictiveSearch and
     * localization, but this class has no method to select them. Callers write those fields
     * through field() and builder with the argument classes below. The SDK has a typed method for
     * each.
     */
    public static class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public QueryRootQuery customer(String customerAccessToken, CustomerQueryDefinition queryDef) {
            startField("customer");
            appendArguments(_queryBuilder, "customerAccessToken", customerAccessToken);
            _queryBuilder.append('{');
            queryDef.define(new CustomerQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public QueryRootQuery node(ID id, NodeQueryDefinition queryDef) {
            startField("node");
            appendArguments(_queryBuilder, "id", id);
            _queryBuilder.append('{');
            queryDef.define(new NodeQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public QueryRootQuery search(String query, SearchArgumentsDefinition argsDef,
                                     SearchResultItemConnectionQueryDefinition queryDef) {
            startField("search");
            _queryBuilder.append("(query:");
            Query.appendQuotedString(_queryBuilder, query);
            argsDef.define(new SearchArguments(_queryBuilder));
            _queryBuilder.append(')');
            _queryBuilder.append('{');
            queryDef.define(new SearchResultItemConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public QueryRootQuery locations(LocationsArgumentsDefinition argsDef, LocationConnectionQueryDefinition queryDef) {
            startField("locations");
            LocationsArguments args = new LocationsArguments(_queryBuilder);
            argsDef.define(args);
            Arguments.end(args);
            _queryBuilder.append('{');
            queryDef.define(new LocationConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public QueryRootQuery shop(ShopQueryDefinition queryDef) {
            startField("shop");
            _queryBuilder.append('{');
            queryDef.define(new ShopQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public class CollectionArguments extends ArgumentList {
            public CollectionArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public CollectionArguments handle(String value) {
                startArgument("handle");
                Query.appendQuotedString(builder, value);
                return this;
            }
        }

        public class ProductArguments extends ArgumentList {
            public ProductArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public ProductArguments handle(String value) {
                startArgument("handle");
                Query.appendQuotedString(builder, value);
                return this;
            }
        }

        public class ProductsArguments extends ArgumentList {
            public ProductsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }

        /** Follows the required query argument. */
        public class PredictiveSearchArguments extends ArgumentList {
            public PredictiveSearchArguments(StringBuilder queryBuilder) {
                super(queryBuilder, false);
            }
        }

        /** Follows the required productId argument. */
        public class ProductRecommendationsArguments extends ArgumentList {
            public ProductRecommendationsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, false);
            }
        }

        /** Follows the required query argument. */
        public class SearchArguments extends ArgumentList {
            public SearchArguments(StringBuilder queryBuilder) {
                super(queryBuilder, false);
            }

            public SearchArguments productFilters(List<ProductFilter> value) {
                startArgument("productFilters");
                appendValue(builder, value);
                return this;
            }
        }

        public class LocationsArguments extends ArgumentList {
            public LocationsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public LocationsArguments first(Integer value) {
                startArgument("first");
                builder.append(value);
                return this;
            }

            public LocationsArguments sortKey(LocationSortKeys value) {
                startArgument("sortKey");
                builder.append(value);
                return this;
            }

            public LocationsArguments near(GeoCoordinateInput value) {
                startArgument("near");
                value.appendTo(builder);
                return this;
            }
        }

        public interface SearchArgumentsDefinition {
            void define(SearchArguments args);
        }

        public interface LocationsArgumentsDefinition {
            void define(LocationsArguments args);
        }
    }

    public interface MutationQueryDefinition {
        void define(MutationQuery query);
    }

    /**
     * Mutation reads customerCreate, the customerAccessToken mutations, customerRecover,
     * customerResetByUrl and checkoutGiftCardsAppend, but there is no builder method for them
     * here. Callers write those fields into the text themselves, where the SDK offers a method for
     * each.
     */
    public static class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public MutationQuery customerUpdate(String customerAccessToken, CustomerUpdateInput customer,
                                            CustomerUpdatePayloadQueryDefinition queryDef) {
            startField("customerUpdate");
            appendArguments(_queryBuilder, "customerAccessToken", customerAccessToken, "customer", customer);
            _queryBuilder.append('{');
            queryDef.define(new CustomerUpdatePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery customerAddressCreate(String customerAccessToken, MailingAddressInput address,
                                                   CustomerAddressCreatePayloadQueryDefinition queryDef) {
            startField("customerAddressCreate");
            appendArguments(_queryBuilder, "customerAccessToken", customerAccessToken, "address", address);
            _queryBuilder.append('{');
            queryDef.define(new CustomerAddressCreatePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery customerAddressUpdate(String customerAccessToken, ID id, MailingAddressInput address,
                                                   CustomerAddressUpdatePayloadQueryDefinition queryDef) {
            startField("customerAddressUpdate");
            appendArguments(_queryBuilder, "customerAccessToken", customerAccessToken, "id", id, "address", address);
            _queryBuilder.append('{');
            queryDef.define(new CustomerAddressUpdatePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery customerAddressDelete(ID id, String customerAccessToken,
                                                   CustomerAddressDeletePayloadQueryDefinition queryDef) {
            startField("customerAddressDelete");
            appendArguments(_queryBuilder, "id", id, "customerAccessToken", customerAccessToken);
            _queryBuilder.append('{');
            queryDef.define(new CustomerAddressDeletePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, CheckoutCreatePayloadQueryDefinition queryDef) {
            startField("checkoutCreate");
            appendArguments(_queryBuilder, "input", input);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutCreatePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutLineItemsAdd(List<CheckoutLineItemInput> lineItems, ID checkoutId,
                                                  CheckoutLineItemsAddPayloadQueryDefinition queryDef) {
            startField("checkoutLineItemsAdd");
            appendArguments(_queryBuilder, "lineItems", lineItems, "checkoutId", checkoutId);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutLineItemsAddPayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutLineItemsUpdate(ID checkoutId, List<CheckoutLineItemUpdateInput> lineItems,
                                                     CheckoutLineItemsUpdatePayloadQueryDefinition queryDef) {
            startField("checkoutLineItemsUpdate");
            appendArguments(_queryBuilder, "checkoutId", checkoutId, "lineItems", lineItems);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutLineItemsUpdatePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutCustomerAssociateV2(ID checkoutId, String customerAccessToken,
                                                         CheckoutCustomerAssociateV2PayloadQueryDefinition queryDef) {
            startField("checkoutCustomerAssociateV2");
            appendArguments(_queryBuilder, "checkoutId", checkoutId, "customerAccessToken", customerAccessToken);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutCustomerAssociateV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutCustomerDisassociateV2(ID checkoutId,
                                                            CheckoutCustomerDisassociateV2PayloadQueryDefinition queryDef) {
            startField("checkoutCustomerDisassociateV2");
            appendArguments(_queryBuilder, "checkoutId", checkoutId);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutCustomerDisassociateV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutShippingAddressUpdateV2(MailingAddressInput shippingAddress, ID checkoutId,
                                                             CheckoutShippingAddressUpdateV2PayloadQueryDefinition queryDef) {
            startField("checkoutShippingAddressUpdateV2");
            appendArguments(_queryBuilder, "shippingAddress", shippingAddress, "checkoutId", checkoutId);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutShippingAddressUpdateV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutAttributesUpdateV2(ID checkoutId, CheckoutAttributesUpdateV2Input input,
                                                        CheckoutAttributesUpdateV2PayloadQueryDefinition queryDef) {
            startField("checkoutAttributesUpdateV2");
            appendArguments(_queryBuilder, "checkoutId", checkoutId, "input", input);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutAttributesUpdateV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId,
                                                         CheckoutDiscountCodeApplyV2PayloadQueryDefinition queryDef) {
            startField("checkoutDiscountCodeApplyV2");
            appendArguments(_queryBuilder, "discountCode", discountCode, "checkoutId", checkoutId);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutDiscountCodeApplyV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutDiscountCodeRemove(ID checkoutId,
                                                        CheckoutDiscountCodeRemovePayloadQueryDefinition queryDef) {
            startField("checkoutDiscountCodeRemove");
            appendArguments(_queryBuilder, "checkoutId", checkoutId);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutDiscountCodeRemovePayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutEmailUpdateV2(ID checkoutId, String email,
                                                   CheckoutEmailUpdateV2PayloadQueryDefinition queryDef) {
            startField("checkoutEmailUpdateV2");
            appendArguments(_queryBuilder, "checkoutId", checkoutId, "email", email);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutEmailUpdateV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public MutationQuery checkoutGiftCardRemoveV2(ID appliedGiftCardId, ID checkoutId,
                                                      CheckoutGiftCardRemoveV2PayloadQueryDefinition queryDef) {
            startField("checkoutGiftCardRemoveV2");
            appendArguments(_queryBuilder, "appliedGiftCardId", appliedGiftCardId, "checkoutId", checkoutId);
            _queryBuilder.append('{');
            queryDef.define(new CheckoutGiftCardRemoveV2PayloadQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    /**
     * Typed getters exist only for node, customer, shop and locations. Fields such as collection
     * or products are read through get(name), where the SDK has getCollection, getProducts and the
     * like.
     */
    public static class QueryRoot extends Response<QueryRoot> {
        public QueryRoot() {
        }

        public QueryRoot(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "product":
                    return new Product(jsonAsObject(value, key));
                case "productRecommendations":
                    return jsonAsList(value, key, element -> new Product(jsonAsObject(element, key)));
                case "products":
                    return new ProductConnection(jsonAsObject(value, key));
                case "collection":
                    return new Collection(jsonAsObject(value, key));
                case "search":
                    return new SearchResultItemConnection(jsonAsObject(value, key));
                case "predictiveSearch":
                    return new PredictiveSearchResult(jsonAsObject(value, key));
                case "localization":
                    return new Localization(jsonAsObject(value, key));
                case "shop":
                    return new Shop(jsonAsObject(value, key));
                case "locations":
                    return new LocationConnection(jsonAsObject(value, key));
                case "node":
                    return Node.create(jsonAsObject(value, key));
                case "customer":
                    return new Customer(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public Node getNode() {
            return (Node) get("node");
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }

        public Shop getShop() {
            return (Shop) get("shop");
        }

        public LocationConnection getLocations() {
            return (LocationConnection) get("locations");
        }
    }

    /**
     * Getters are missing for customerCreate, the access token payloads and
     * checkoutGiftCardsAppend, which the SDK provides, so callers read these through get(name).
     */
    public static class Mutation extends Response<Mutation> {
        public Mutation() {
        }

        public Mutation(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            JsonObject payload = jsonAsObject(value, key);
            switch (fieldName) {
                case "customerAccessTokenCreate":
                    return new CustomerAccessTokenCreatePayload(payload);
                case "customerAccessTokenRenew":
                    return new CustomerAccessTokenRenewPayload(payload);
                case "customerAccessTokenDelete":
                    return new CustomerAccessTokenDeletePayload(payload);
                case "customerCreate":
                    return new CustomerCreatePayload(payload);
                case "customerRecover":
                    return new CustomerRecoverPayload(payload);
                case "customerResetByUrl":
                    return new CustomerResetByUrlPayload(payload);
                case "customerUpdate":
                    return new CustomerUpdatePayload(payload);
                case "customerAddressCreate":
                    return new CustomerAddressCreatePayload(payload);
                case "customerAddressUpdate":
                    return new CustomerAddressUpdatePayload(payload);
                case "customerAddressDelete":
                    return new CustomerAddressDeletePayload(payload);
                case "checkoutCreate":
                    return new CheckoutCreatePayload(payload);
                case "checkoutLineItemsAdd":
                    return new CheckoutLineItemsAddPayload(payload);
                case "checkoutLineItemsUpdate":
                    return new CheckoutLineItemsUpdatePayload(payload);
                case "checkoutCustomerAssociateV2":
                    return new CheckoutCustomerAssociateV2Payload(payload);
                case "checkoutCustomerDisassociateV2":
                    return new CheckoutCustomerDisassociateV2Payload(payload);
                case "checkoutShippingAddressUpdateV2":
                    return new CheckoutShippingAddressUpdateV2Payload(payload);
                case "checkoutAttributesUpdateV2":
                    return new CheckoutAttributesUpdateV2Payload(payload);
                case "checkoutDiscountCodeApplyV2":
                    return new CheckoutDiscountCodeApplyV2Payload(payload);
                case "checkoutDiscountCodeRemove":
                    return new CheckoutDiscountCodeRemovePayload(payload);
                case "checkoutEmailUpdateV2":
                    return new CheckoutEmailUpdateV2Payload(payload);
                case "checkoutGiftCardsAppend":
                    return new CheckoutGiftCardsAppendPayload(payload);
                case "checkoutGiftCardRemoveV2":
                    return new CheckoutGiftCardRemoveV2Payload(payload);
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public CustomerAddressCreatePayload getCustomerAddressCreate() {
            return (CustomerAddressCreatePayload) get("customerAddressCreate");
        }

        public CustomerAddressUpdatePayload getCustomerAddressUpdate() {
            return (CustomerAddressUpdatePayload) get("customerAddressUpdate");
        }

        public CustomerAddressDeletePayload getCustomerAddressDelete() {
            return (CustomerAddressDeletePayload) get("customerAddressDelete");
        }

        public CheckoutCreatePayload getCheckoutCreate() {
            return (CheckoutCreatePayload) get("checkoutCreate");
        }

        public CheckoutLineItemsAddPayload getCheckoutLineItemsAdd() {
            return (CheckoutLineItemsAddPayload) get("checkoutLineItemsAdd");
        }

        public CheckoutLineItemsUpdatePayload getCheckoutLineItemsUpdate() {
            return (CheckoutLineItemsUpdatePayload) get("checkoutLineItemsUpdate");
        }

        public CheckoutShippingAddressUpdateV2Payload getCheckoutShippingAddressUpdateV2() {
            return (CheckoutShippingAddressUpdateV2Payload) get("checkoutShippingAddressUpdateV2");
        }

        public CheckoutAttributesUpdateV2Payload getCheckoutAttributesUpdateV2() {
            return (CheckoutAttributesUpdateV2Payload) get("checkoutAttributesUpdateV2");
        }

        public CheckoutDiscountCodeApplyV2Payload getCheckoutDiscountCodeApplyV2() {
            return (CheckoutDiscountCodeApplyV2Payload) get("checkoutDiscountCodeApplyV2");
        }

        public CheckoutDiscountCodeRemovePayload getCheckoutDiscountCodeRemove() {
            return (CheckoutDiscountCodeRemovePayload) get("checkoutDiscountCodeRemove");
        }

        public CheckoutEmailUpdateV2Payload getCheckoutEmailUpdateV2() {
            return (CheckoutEmailUpdateV2Payload) get("checkoutEmailUpdateV2");
        }

        public CheckoutGiftCardRemoveV2Payload getCheckoutGiftCardRemoveV2() {
            return (CheckoutGiftCardRemoveV2Payload) get("checkoutGiftCardRemoveV2");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Mutation payloads

    /** The fields of the customer and customer access token mutations' payloads. */
    abstract static class CustomerPayloadResponse<T extends CustomerPayloadResponse<T>> extends Response<T> {
        CustomerPayloadResponse(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "customerAccessToken":
                    return new CustomerAccessToken(jsonAsObject(value, key));
                case "customer":
                    return new Customer(jsonAsObject(value, key));
                case "customerUserErrors":
                    return jsonAsList(value, key, element -> new CustomerUserError(jsonAsObject(element, key)));
                case "userErrors":
                    return jsonAsList(value, key, element -> new UserError(jsonAsObject(element, key)));
                case "deletedCustomerAccessTokenId":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class CustomerAccessTokenCreatePayload extends CustomerPayloadResponse<CustomerAccessTokenCreatePayload> {
        public CustomerAccessTokenCreatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerAccessTokenRenewPayload extends CustomerPayloadResponse<CustomerAccessTokenRenewPayload> {
        public CustomerAccessTokenRenewPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerAccessTokenDeletePayload extends CustomerPayloadResponse<CustomerAccessTokenDeletePayload> {
        public CustomerAccessTokenDeletePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerCreatePayload extends CustomerPayloadResponse<CustomerCreatePayload> {
        public CustomerCreatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerRecoverPayload extends CustomerPayloadResponse<CustomerRecoverPayload> {
        public CustomerRecoverPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerResetByUrlPayload extends CustomerPayloadResponse<CustomerResetByUrlPayload> {
        public CustomerResetByUrlPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerUpdatePayload extends CustomerPayloadResponse<CustomerUpdatePayload> {
        public CustomerUpdatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    /** The fields of the customer address mutations' payloads. */
    abstract static class CustomerAddressPayloadResponse<T extends CustomerAddressPayloadResponse<T>> extends Response<T> {
        CustomerAddressPayloadResponse(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "customerAddress":
                    return new MailingAddress(jsonAsObject(value, key));
                case "deletedCustomerAddressId":
                    return jsonAsString(value, key);
                case "customerUserErrors":
                    return jsonAsList(value, key, element -> new CustomerUserError(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public MailingAddress getCustomerAddress() {
            return (MailingAddress) get("customerAddress");
        }

        public String getDeletedCustomerAddressId() {
            return (String) get("deletedCustomerAddressId");
        }
    }

    public static class CustomerAddressCreatePayload extends CustomerAddressPayloadResponse<CustomerAddressCreatePayload> {
        public CustomerAddressCreatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerAddressUpdatePayload extends CustomerAddressPayloadResponse<CustomerAddressUpdatePayload> {
        public CustomerAddressUpdatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerAddressDeletePayload extends CustomerAddressPayloadResponse<CustomerAddressDeletePayload> {
        public CustomerAddressDeletePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    /** The fields of the checkout mutations' payloads. */
    abstract static class CheckoutPayloadResponse<T extends CheckoutPayloadResponse<T>> extends Response<T> {
        CheckoutPayloadResponse(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "checkout":
                    return new Checkout(jsonAsObject(value, key));
                case "checkoutUserErrors":
                    return jsonAsList(value, key, element -> new CheckoutUserError(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }

        @SuppressWarnings("unchecked")
        public List<CheckoutUserError> getCheckoutUserErrors() {
            return (List<CheckoutUserError>) get("checkoutUserErrors");
        }
    }

    public static class CheckoutCreatePayload extends CheckoutPayloadResponse<CheckoutCreatePayload> {
        public CheckoutCreatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutLineItemsAddPayload extends CheckoutPayloadResponse<CheckoutLineItemsAddPayload> {
        public CheckoutLineItemsAddPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutLineItemsUpdatePayload extends CheckoutPayloadResponse<CheckoutLineItemsUpdatePayload> {
        public CheckoutLineItemsUpdatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutCustomerAssociateV2Payload extends CheckoutPayloadResponse<CheckoutCustomerAssociateV2Payload> {
        public CheckoutCustomerAssociateV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutCustomerDisassociateV2Payload extends CheckoutPayloadResponse<CheckoutCustomerDisassociateV2Payload> {
        public CheckoutCustomerDisassociateV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutShippingAddressUpdateV2Payload extends CheckoutPayloadResponse<CheckoutShippingAddressUpdateV2Payload> {
        public CheckoutShippingAddressUpdateV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutAttributesUpdateV2Payload extends CheckoutPayloadResponse<CheckoutAttributesUpdateV2Payload> {
        public CheckoutAttributesUpdateV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutDiscountCodeApplyV2Payload extends CheckoutPayloadResponse<CheckoutDiscountCodeApplyV2Payload> {
        public CheckoutDiscountCodeApplyV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutDiscountCodeRemovePayload extends CheckoutPayloadResponse<CheckoutDiscountCodeRemovePayload> {
        public CheckoutDiscountCodeRemovePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutEmailUpdateV2Payload extends CheckoutPayloadResponse<CheckoutEmailUpdateV2Payload> {
        public CheckoutEmailUpdateV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutGiftCardsAppendPayload extends CheckoutPayloadResponse<CheckoutGiftCardsAppendPayload> {
        public CheckoutGiftCardsAppendPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CheckoutGiftCardRemoveV2Payload extends CheckoutPayloadResponse<CheckoutGiftCardRemoveV2Payload> {
        public CheckoutGiftCardRemoveV2Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    /** An error in the input of a mutation: the input field it concerns, its message and code. */
    public static class UserError extends Response<UserError> {
        public UserError(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "field":
                    return jsonAsList(value, key, element -> jsonAsString(element, key));
                case "message":
                case "code":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public String getMessage() {
            return (String) get("message");
        }
    }

    public static class CheckoutUserError extends UserError {
        public CheckoutUserError(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerUserError extends UserError {
        public CustomerUserError(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "accessToken":
                    return jsonAsString(value, key);
                case "expiresAt":
                    return jsonAsDateTime(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public interface CustomerUpdatePayloadQueryDefinition {
        void define(CustomerUpdatePayloadQuery query);
    }

    /**
     * This and the other customer payload selections down to CustomerResetByUrlPayloadQuery have
     * no field methods here. The SDK's selections offer customer, customerAccessToken and
     * customerUserErrors; callers here write them through field().
     */
    public static class CustomerUpdatePayloadQuery extends Selection<CustomerUpdatePayloadQuery> {
        public CustomerUpdatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerAccessTokenCreatePayloadQuery extends Selection<CustomerAccessTokenCreatePayloadQuery> {
        public CustomerAccessTokenCreatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerAccessTokenRenewPayloadQuery extends Selection<CustomerAccessTokenRenewPayloadQuery> {
        public CustomerAccessTokenRenewPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerAccessTokenDeletePayloadQuery extends Selection<CustomerAccessTokenDeletePayloadQuery> {
        public CustomerAccessTokenDeletePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerCreatePayloadQuery extends Selection<CustomerCreatePayloadQuery> {
        public CustomerCreatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerRecoverPayloadQuery extends Selection<CustomerRecoverPayloadQuery> {
        public CustomerRecoverPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerResetByUrlPayloadQuery extends Selection<CustomerResetByUrlPayloadQuery> {
        public CustomerResetByUrlPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        public CustomerAccessTokenQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public CustomerAccessTokenQuery accessToken() {
            startField("accessToken");
            return this;
        }

        public CustomerAccessTokenQuery expiresAt() {
            startField("expiresAt");
            return this;
        }
    }

    public interface CustomerUserErrorQueryDefinition {
        void define(CustomerUserErrorQuery query);
    }

    public static class CustomerUserErrorQuery extends Selection<CustomerUserErrorQuery> {
        public CustomerUserErrorQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public CustomerUserErrorQuery field() {
            startField("field");
            return this;
        }

        public CustomerUserErrorQuery message() {
            startField("message");
            return this;
        }
    }

    public interface CheckoutUserErrorQueryDefinition {
        void define(CheckoutUserErrorQuery query);
    }

    public static class CheckoutUserErrorQuery extends Selection<CheckoutUserErrorQuery> {
        public CheckoutUserErrorQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public CheckoutUserErrorQuery code() {
            startField("code");
            return this;
        }

        public CheckoutUserErrorQuery field() {
            startField("field");
            return this;
        }

        public CheckoutUserErrorQuery message() {
            startField("message");
            return this;
        }
    }

    public static class UserErrorQuery extends Selection<UserErrorQuery> {
        public UserErrorQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    /**
     * The three address definitions all take the shared CustomerAddressPayloadQuery. In the SDK
     * each takes its own payload query class.
     */
    public interface CustomerAddressCreatePayloadQueryDefinition {
        void define(CustomerAddressPayloadQuery query);
    }

    public interface CustomerAddressUpdatePayloadQueryDefinition {
        void define(CustomerAddressPayloadQuery query);
    }

    public interface CustomerAddressDeletePayloadQueryDefinition {
        void define(CustomerAddressPayloadQuery query);
    }

    /** The selection of customerAddressCreate, customerAddressUpdate and customerAddressDelete. */
    public static class CustomerAddressPayloadQuery extends Selection<CustomerAddressPayloadQuery> {
        public CustomerAddressPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public CustomerAddressPayloadQuery customerAddress(MailingAddressQueryDefinition queryDef) {
            startField("customerAddress");
            _queryBuilder.append('{');
            queryDef.define(new MailingAddressQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public CustomerAddressPayloadQuery customerUserErrors(CustomerUserErrorQueryDefinition queryDef) {
            startField("customerUserErrors");
            _queryBuilder.append('{');
            queryDef.define(new CustomerUserErrorQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public CustomerAddressPayloadQuery deletedCustomerAddressId() {
            startField("deletedCustomerAddressId");
            return this;
        }
    }

    static final class CustomerAddressCreatePayloadQuery extends CustomerAddressPayloadQuery {
        CustomerAddressCreatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    static final class CustomerAddressUpdatePayloadQuery extends CustomerAddressPayloadQuery {
        CustomerAddressUpdatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    static final class CustomerAddressDeletePayloadQuery extends CustomerAddressPayloadQuery {
        CustomerAddressDeletePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    /**
     * Every checkout definition here takes the shared CheckoutPayloadQuery. The SDK gives each
     * mutation its own payload query type.
     */
    public interface CheckoutCreatePayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutLineItemsAddPayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutLineItemsUpdatePayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutCustomerAssociateV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutCustomerDisassociateV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutShippingAddressUpdateV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutAttributesUpdateV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutDiscountCodeApplyV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutDiscountCodeRemovePayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutEmailUpdateV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    public interface CheckoutGiftCardRemoveV2PayloadQueryDefinition {
        void define(CheckoutPayloadQuery query);
    }

    /** The selection of a checkout mutation's payload: the checkout and the user errors. */
    public static class CheckoutPayloadQuery extends Selection<CheckoutPayloadQuery> {
        public CheckoutPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public CheckoutPayloadQuery checkout(CheckoutQueryDefinition queryDef) {
            startField("checkout");
            _queryBuilder.append('{');
            queryDef.define(new CheckoutQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public CheckoutPayloadQuery checkoutUserErrors(CheckoutUserErrorQueryDefinition queryDef) {
            startField("checkoutUserErrors");
            _queryBuilder.append('{');
            queryDef.define(new CheckoutUserErrorQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class CheckoutCreatePayloadQuery extends CheckoutPayloadQuery {
        public CheckoutCreatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutLineItemsAddPayloadQuery extends CheckoutPayloadQuery {
        public CheckoutLineItemsAddPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutLineItemsUpdatePayloadQuery extends CheckoutPayloadQuery {
        public CheckoutLineItemsUpdatePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutCustomerAssociateV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutCustomerAssociateV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutCustomerDisassociateV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutCustomerDisassociateV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutShippingAddressUpdateV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutShippingAddressUpdateV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutAttributesUpdateV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutAttributesUpdateV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutDiscountCodeApplyV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutDiscountCodeApplyV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutDiscountCodeRemovePayloadQuery extends CheckoutPayloadQuery {
        public CheckoutDiscountCodeRemovePayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutEmailUpdateV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutEmailUpdateV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutGiftCardRemoveV2PayloadQuery extends CheckoutPayloadQuery {
        public CheckoutGiftCardRemoveV2PayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutGiftCardsAppendPayloadQuery extends CheckoutPayloadQuery {
        public CheckoutGiftCardsAppendPayloadQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Node and the checkout

    /** An object with a global id; node(id:) answers with the type named by __typename. */
    public interface Node extends com.shopify.graphql.support.Node {
        static Node create(JsonObject fields) throws SchemaViolationError {
            switch (typeName(fields)) {
                case "Checkout":
                    return new Checkout(fields);
                case "Order":
                    return new Order(fields);
                default:
                    return new UnknownNode(fields);
            }
        }
    }

    public static class UnknownNode extends Response<UnknownNode> implements Node {
        public UnknownNode(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("id") ? jsonAsId(value, key) : super.readField(fieldName, key, value);
        }

        @Override
        public String getGraphQlTypeName() {
            return (String) get("__typename");
        }

        @Override
        public ID getId() {
            return (ID) get("id");
        }
    }

    public interface NodeQueryDefinition {
        void define(NodeQuery query);
    }

    /** Asks for __typename first, so the answer can be read as the right type. */
    public static class NodeQuery extends Selection<NodeQuery> {
        public NodeQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("__typename");
        }

        /**
         * Only the Checkout fragment is typed here. The SDK's NodeQuery also has onOrder and the
         * other node types, which callers here write with inlineFragment.
         */
        public NodeQuery onCheckout(CheckoutQueryDefinition queryDef) {
            startInlineFragment("Checkout");
            queryDef.define(new CheckoutQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public interface CheckoutQueryDefinition {
        void define(CheckoutQuery query);
    }

    /**
     * Only completedAt and shippingAddress are typed. The SDK's CheckoutQuery has a method for
     * each checkout field, such as webUrl, totalPrice and lineItems, which callers here write
     * through field().
     */
    public static class CheckoutQuery extends Selection<CheckoutQuery> {
        public CheckoutQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public CheckoutQuery completedAt() {
            startField("completedAt");
            return this;
        }

        public CheckoutQuery shippingAddress(MailingAddressQueryDefinition queryDef) {
            startField("shippingAddress");
            _queryBuilder.append('{');
            queryDef.define(new MailingAddressQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public class DiscountApplicationsArguments extends ArgumentList {
            public DiscountApplicationsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }

        public class LineItemsArguments extends ArgumentList {
            public LineItemsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }
    }

    public static class Checkout extends Response<Checkout> implements Node {
        public Checkout(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "ready":
                case "requiresShipping":
                case "taxesIncluded":
                    return jsonAsBoolean(value, key);
                case "email":
                case "note":
                case "webUrl":
                    return jsonAsString(value, key);
                case "completedAt":
                    return jsonAsDateTime(value, key);
                case "currencyCode":
                    return CurrencyCode.fromGraphQl(jsonAsString(value, key));
                case "availableShippingRates":
                    return new AvailableShippingRates(jsonAsObject(value, key));
                case "discountApplications":
                    return new DiscountApplicationConnection(jsonAsObject(value, key));
                case "shippingDiscountAllocations":
                    return jsonAsList(value, key, element -> new DiscountAllocation(jsonAsObject(element, key)));
                case "appliedGiftCards":
                    return jsonAsList(value, key, element -> new AppliedGiftCard(jsonAsObject(element, key)));
                case "shippingAddress":
                    return new MailingAddress(jsonAsObject(value, key));
                case "shippingLine":
                    return new ShippingRate(jsonAsObject(value, key));
                case "lineItems":
                    return new CheckoutLineItemConnection(jsonAsObject(value, key));
                case "totalDuties":
                case "subtotalPrice":
                case "totalTax":
                case "totalPrice":
                case "paymentDue":
                case "lineItemsSubtotalPrice":
                    return new MoneyV2(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        @Override
        public String getGraphQlTypeName() {
            return "Checkout";
        }

        @Override
        public ID getId() {
            return (ID) get("id");
        }

        public String getWebUrl() {
            return (String) get("webUrl");
        }

        public DateTime getCompletedAt() {
            return (DateTime) get("completedAt");
        }

        public MailingAddress getShippingAddress() {
            return (MailingAddress) get("shippingAddress");
        }

        @SuppressWarnings("unchecked")
        public List<AppliedGiftCard> getAppliedGiftCards() {
            return (List<AppliedGiftCard>) get("appliedGiftCards");
        }

        public DiscountApplicationConnection getDiscountApplications() {
            return (DiscountApplicationConnection) get("discountApplications");
        }

        public CheckoutLineItemConnection getLineItems() {
            return (CheckoutLineItemConnection) get("lineItems");
        }

        public MoneyV2 getTotalPrice() {
            return (MoneyV2) get("totalPrice");
        }

        public MoneyV2 getTotalTax() {
            return (MoneyV2) get("totalTax");
        }

        public MoneyV2 getSubtotalPrice() {
            return (MoneyV2) get("subtotalPrice");
        }

        public MoneyV2 getPaymentDue() {
            return (MoneyV2) get("paymentDue");
        }

        public String getNote() {
            return (String) get("note");
        }
    }

    /**
     * Like the other query classes with no methods below, this one selects nothing by itself. The
     * SDK's has ready and shippingRates.
     */
    public static class AvailableShippingRatesQuery extends Selection<AvailableShippingRatesQuery> {
        public AvailableShippingRatesQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class AvailableShippingRates extends Response<AvailableShippingRates> {
        public AvailableShippingRates(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("shippingRates")) {
                return jsonAsList(value, key, element -> new ShippingRate(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }
    }

    public static class ShippingRateQuery extends Selection<ShippingRateQuery> {
        public ShippingRateQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class ShippingRate extends Response<ShippingRate> {
        public ShippingRate(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "handle":
                case "title":
                    return jsonAsString(value, key);
                case "price":
                    return new MoneyV2(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class AppliedGiftCardQuery extends Selection<AppliedGiftCardQuery> {
        public AppliedGiftCardQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }
    }

    public static class AppliedGiftCard extends Response<AppliedGiftCard> {
        public AppliedGiftCard(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "lastCharacters":
                    return jsonAsString(value, key);
                case "balance":
                case "amountUsed":
                    return new MoneyV2(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public ID getId() {
            return (ID) get("id");
        }

        public String getLastCharacters() {
            return (String) get("lastCharacters");
        }

        public MoneyV2 getAmountUsed() {
            return (MoneyV2) get("amountUsed");
        }
    }

    public static class CheckoutLineItemConnectionQuery extends Selection<CheckoutLineItemConnectionQuery> {
        public CheckoutLineItemConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class CheckoutLineItemConnection extends Response<CheckoutLineItemConnection> {
        public CheckoutLineItemConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("nodes")) {
                return jsonAsList(value, key, element -> new CheckoutLineItem(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }

        @SuppressWarnings("unchecked")
        public List<CheckoutLineItem> getNodes() {
            return (List<CheckoutLineItem>) get("nodes");
        }
    }

    public static class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        public CheckoutLineItemQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }
    }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> {
        public CheckoutLineItem(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "title":
                    return jsonAsString(value, key);
                case "quantity":
                    return jsonAsInteger(value, key);
                case "variant":
                    return new ProductVariant(jsonAsObject(value, key));
                case "discountAllocations":
                    return jsonAsList(value, key, element -> new DiscountAllocation(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public ID getId() {
            return (ID) get("id");
        }

        public String getTitle() {
            return (String) get("title");
        }

        public Integer getQuantity() {
            return (Integer) get("quantity");
        }

        public ProductVariant getVariant() {
            return (ProductVariant) get("variant");
        }

        @SuppressWarnings("unchecked")
        public List<DiscountAllocation> getDiscountAllocations() {
            return (List<DiscountAllocation>) get("discountAllocations");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Discounts and money

    public static class MoneyV2Query extends Selection<MoneyV2Query> {
        public MoneyV2Query(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public MoneyV2Query amount() {
            startField("amount");
            return this;
        }

        public MoneyV2Query currencyCode() {
            startField("currencyCode");
            return this;
        }
    }

    public static class MoneyV2 extends Response<MoneyV2> implements PricingValue {
        public MoneyV2() {
        }

        public MoneyV2(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "amount":
                    return jsonAsString(value, key);
                case "currencyCode":
                    return CurrencyCode.fromGraphQl(jsonAsString(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public String getAmount() {
            return (String) get("amount");
        }

        public MoneyV2 setAmount(String amount) {
            return put("amount", amount);
        }

        public CurrencyCode getCurrencyCode() {
            return (CurrencyCode) get("currencyCode");
        }

        public MoneyV2 setCurrencyCode(CurrencyCode currencyCode) {
            return put("currencyCode", currencyCode);
        }
    }

    /** MoneyV2 or PricingPercentageValue, told apart by __typename. */
    public interface PricingValue {
        static PricingValue create(Response<?> owner, JsonObject fields, String key) throws SchemaViolationError {
            switch (typeName(fields)) {
                case "MoneyV2":
                    return new MoneyV2(fields);
                case "PricingPercentageValue":
                    return new PricingPercentageValue(fields);
                default:
                    // An unrecognised __typename throws here. The SDK reads it as
                    // UnknownPricingValue.
                    throw new SchemaViolationError(owner, key, fields);
            }
        }
    }

    public static class PricingValueQuery extends Selection<PricingValueQuery> {
        public PricingValueQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("__typename");
        }
    }

    public static class PricingPercentageValueQuery extends Selection<PricingPercentageValueQuery> {
        public PricingPercentageValueQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class PricingPercentageValue extends Response<PricingPercentageValue> implements PricingValue {
        public PricingPercentageValue(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("percentage") ? jsonAsDouble(value, key) : super.readField(fieldName, key, value);
        }
    }

    public static class DiscountApplicationConnectionQuery extends Selection<DiscountApplicationConnectionQuery> {
        public DiscountApplicationConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class DiscountApplicationConnection extends Response<DiscountApplicationConnection> {
        public DiscountApplicationConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("nodes")) {
                return jsonAsList(value, key, element -> DiscountApplication.create(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }

        @SuppressWarnings("unchecked")
        public List<DiscountApplication> getNodes() {
            return (List<DiscountApplication>) get("nodes");
        }
    }

    /** Asks for __typename first, so the answer can be read as the right application type. */
    public static class DiscountApplicationQuery extends Selection<DiscountApplicationQuery> {
        public DiscountApplicationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("__typename");
        }
    }

    public static class DiscountCodeApplicationQuery extends Selection<DiscountCodeApplicationQuery> {
        public DiscountCodeApplicationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class ManualDiscountApplicationQuery extends Selection<ManualDiscountApplicationQuery> {
        public ManualDiscountApplicationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class AutomaticDiscountApplicationQuery extends Selection<AutomaticDiscountApplicationQuery> {
        public AutomaticDiscountApplicationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class ScriptDiscountApplicationQuery extends Selection<ScriptDiscountApplicationQuery> {
        public ScriptDiscountApplicationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    /** A discount on a checkout or order; its code or title depends on its type. */
    public interface DiscountApplication {
        PricingValue getValue();

        static DiscountApplication create(JsonObject fields) throws SchemaViolationError {
            switch (typeName(fields)) {
                case "DiscountCodeApplication":
                    return new DiscountCodeApplication(fields);
                case "ManualDiscountApplication":
                    return new ManualDiscountApplication(fields);
                case "AutomaticDiscountApplication":
                    return new AutomaticDiscountApplication(fields);
                case "ScriptDiscountApplication":
                    return new ScriptDiscountApplication(fields);
                default:
                    return new UnknownDiscountApplication(fields);
            }
        }
    }

    /** The fields that every discount application type answers. */
    abstract static class DiscountApplicationResponse<T extends DiscountApplicationResponse<T>> extends Response<T>
        implements DiscountApplication {
        DiscountApplicationResponse(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "value":
                    return PricingValue.create(this, jsonAsObject(value, key), key);
                case "code":
                case "title":
                    return jsonAsString(value, key);
                case "applicable":
                    return jsonAsBoolean(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        @Override
        public PricingValue getValue() {
            return (PricingValue) get("value");
        }
    }

    public static class DiscountCodeApplication extends DiscountApplicationResponse<DiscountCodeApplication> {
        public DiscountCodeApplication(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getCode() {
            return (String) get("code");
        }
    }

    public static class ManualDiscountApplication extends DiscountApplicationResponse<ManualDiscountApplication> {
        public ManualDiscountApplication(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getTitle() {
            return (String) get("title");
        }
    }

    public static class AutomaticDiscountApplication extends DiscountApplicationResponse<AutomaticDiscountApplication> {
        public AutomaticDiscountApplication(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getTitle() {
            return (String) get("title");
        }
    }

    public static class ScriptDiscountApplication extends DiscountApplicationResponse<ScriptDiscountApplication> {
        public ScriptDiscountApplication(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getTitle() {
            return (String) get("title");
        }
    }

    public static class UnknownDiscountApplication extends DiscountApplicationResponse<UnknownDiscountApplication> {
        public UnknownDiscountApplication(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class DiscountAllocationQuery extends Selection<DiscountAllocationQuery> {
        public DiscountAllocationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class DiscountAllocation extends Response<DiscountAllocation> {
        public DiscountAllocation(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "allocatedAmount":
                    return new MoneyV2(jsonAsObject(value, key));
                case "discountApplication":
                    return DiscountApplication.create(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public MoneyV2 getAllocatedAmount() {
            return (MoneyV2) get("allocatedAmount");
        }

        public DiscountApplication getDiscountApplication() {
            return (DiscountApplication) get("discountApplication");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Addresses, customer, orders

    public interface MailingAddressQueryDefinition {
        void define(MailingAddressQuery query);
    }

    public static class MailingAddressQuery extends Selection<MailingAddressQuery> {
        public MailingAddressQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public MailingAddressQuery country() {
            startField("country");
            return this;
        }

        public class FormattedArguments extends ArgumentList {
            public FormattedArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }
    }

    public static class MailingAddress extends Response<MailingAddress> {
        public MailingAddress(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "address1":
                case "address2":
                case "city":
                case "company":
                case "country":
                case "countryCode":
                case "firstName":
                case "lastName":
                case "name":
                case "phone":
                case "province":
                case "provinceCode":
                case "zip":
                    return jsonAsString(value, key);
                case "countryCodeV2":
                    return CountryCode.fromGraphQl(jsonAsString(value, key));
                case "formatted":
                    return jsonAsList(value, key, element -> jsonAsString(element, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public String getCountry() {
            return (String) get("country");
        }

        public String getName() {
            return (String) get("name");
        }

        @SuppressWarnings("unchecked")
        public List<String> getFormatted() {
            return (List<String>) get("formatted");
        }
    }

    public interface MailingAddressConnectionQueryDefinition {
        void define(MailingAddressConnectionQuery query);
    }

    public static class MailingAddressConnectionQuery extends Selection<MailingAddressConnectionQuery> {
        public MailingAddressConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public MailingAddressConnectionQuery edges(MailingAddressEdgeQueryDefinition queryDef) {
            startField("edges");
            _queryBuilder.append('{');
            queryDef.define(new MailingAddressEdgeQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class MailingAddressConnection extends Response<MailingAddressConnection> {
        public MailingAddressConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "edges":
                    return jsonAsList(value, key, element -> new MailingAddressEdge(jsonAsObject(element, key)));
                case "pageInfo":
                    return new PageInfo(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        @SuppressWarnings("unchecked")
        public List<MailingAddressEdge> getEdges() {
            return (List<MailingAddressEdge>) get("edges");
        }
    }

    public interface MailingAddressEdgeQueryDefinition {
        void define(MailingAddressEdgeQuery query);
    }

    public static class MailingAddressEdgeQuery extends Selection<MailingAddressEdgeQuery> {
        public MailingAddressEdgeQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public MailingAddressEdgeQuery node(MailingAddressQueryDefinition queryDef) {
            startField("node");
            _queryBuilder.append('{');
            queryDef.define(new MailingAddressQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class MailingAddressEdge extends Response<MailingAddressEdge> {
        public MailingAddressEdge(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("node")
                ? new MailingAddress(jsonAsObject(value, key))
                : super.readField(fieldName, key, value);
        }

        public MailingAddress getNode() {
            return (MailingAddress) get("node");
        }
    }

    public interface CustomerQueryDefinition {
        void define(CustomerQuery query);
    }

    public static class CustomerQuery extends Selection<CustomerQuery> {
        public CustomerQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public CustomerQuery addresses(AddressesArgumentsDefinition argsDef, MailingAddressConnectionQueryDefinition queryDef) {
            startField("addresses");
            AddressesArguments args = new AddressesArguments(_queryBuilder);
            argsDef.define(args);
            Arguments.end(args);
            _queryBuilder.append('{');
            queryDef.define(new MailingAddressConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public class AddressesArguments extends ArgumentList {
            public AddressesArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public AddressesArguments first(Integer value) {
                startArgument("first");
                builder.append(value);
                return this;
            }

            public AddressesArguments reverse(Boolean value) {
                startArgument("reverse");
                builder.append(value);
                return this;
            }
        }

        public interface AddressesArgumentsDefinition {
            void define(AddressesArguments args);
        }

        public class OrdersArguments extends ArgumentList {
            public OrdersArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }
    }

    /**
     * Only getAddresses is typed. Fields such as email or orders come through get(name), where the
     * SDK has getEmail, getOrders and the rest.
     */
    public static class Customer extends Response<Customer> {
        public Customer(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "acceptsMarketing":
                    return jsonAsBoolean(value, key);
                case "email":
                case "firstName":
                case "lastName":
                case "phone":
                case "displayName":
                case "numberOfOrders":
                    return jsonAsString(value, key);
                case "defaultAddress":
                    return new MailingAddress(jsonAsObject(value, key));
                case "addresses":
                    return new MailingAddressConnection(jsonAsObject(value, key));
                case "orders":
                    return new OrderConnection(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public MailingAddressConnection getAddresses() {
            return (MailingAddressConnection) get("addresses");
        }
    }

    /**
     * Only the id selected by the constructor is typed. The SDK's OrderQuery has a method for each
     * order field.
     */
    public static class OrderQuery extends Selection<OrderQuery> {
        public OrderQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public class LineItemsArguments extends ArgumentList {
            public LineItemsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }
    }

    public static class Order extends Response<Order> implements Node {
        public Order(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "orderNumber":
                    return jsonAsInteger(value, key);
                case "name":
                case "phone":
                case "email":
                case "statusUrl":
                case "cancelReason":
                    return jsonAsString(value, key);
                case "financialStatus":
                    return OrderFinancialStatus.fromGraphQl(jsonAsString(value, key));
                case "processedAt":
                case "canceledAt":
                    return jsonAsDateTime(value, key);
                case "fulfillmentStatus":
                    return OrderFulfillmentStatus.fromGraphQl(jsonAsString(value, key));
                case "shippingAddress":
                    return new MailingAddress(jsonAsObject(value, key));
                case "lineItems":
                    return new OrderLineItemConnection(jsonAsObject(value, key));
                case "shippingDiscountAllocations":
                    return jsonAsList(value, key, element -> new DiscountAllocation(jsonAsObject(element, key)));
                case "totalRefunded":
                case "currentTotalTax":
                case "currentTotalPrice":
                case "currentSubtotalPrice":
                case "currentTotalDuties":
                case "totalTax":
                case "totalPrice":
                case "subtotalPrice":
                case "totalShippingPrice":
                case "originalTotalPrice":
                    return new MoneyV2(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        @Override
        public String getGraphQlTypeName() {
            return "Order";
        }

        @Override
        public ID getId() {
            return (ID) get("id");
        }

        public String getName() {
            return (String) get("name");
        }

        public String getPhone() {
            return (String) get("phone");
        }

        public String getEmail() {
            return (String) get("email");
        }

        public DateTime getProcessedAt() {
            return (DateTime) get("processedAt");
        }

        public OrderFinancialStatus getFinancialStatus() {
            return (OrderFinancialStatus) get("financialStatus");
        }

        public OrderLineItemConnection getLineItems() {
            return (OrderLineItemConnection) get("lineItems");
        }

        public MailingAddress getShippingAddress() {
            return (MailingAddress) get("shippingAddress");
        }

        public DateTime getCanceledAt() {
            return (DateTime) get("canceledAt");
        }

        public OrderFulfillmentStatus getFulfillmentStatus() {
            return (OrderFulfillmentStatus) get("fulfillmentStatus");
        }

        public MoneyV2 getTotalTax() {
            return (MoneyV2) get("totalTax");
        }

        public MoneyV2 getTotalShippingPrice() {
            return (MoneyV2) get("totalShippingPrice");
        }

        public MoneyV2 getTotalRefunded() {
            return (MoneyV2) get("totalRefunded");
        }

        public MoneyV2 getCurrentTotalPrice() {
            return (MoneyV2) get("currentTotalPrice");
        }
    }

    public static class OrderConnectionQuery extends Selection<OrderConnectionQuery> {
        public OrderConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    /**
     * No getNodes, getPageInfo or getTotalCount here, unlike the SDK, so these are read through
     * get(name); totalCount is kept as the string the server sent.
     */
    public static class OrderConnection extends Response<OrderConnection> {
        public OrderConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "nodes":
                    return jsonAsList(value, key, element -> new Order(jsonAsObject(element, key)));
                case "pageInfo":
                    return new PageInfo(jsonAsObject(value, key));
                case "totalCount":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class OrderLineItemConnectionQuery extends Selection<OrderLineItemConnectionQuery> {
        public OrderLineItemConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class OrderLineItemConnection extends Response<OrderLineItemConnection> {
        public OrderLineItemConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("nodes")) {
                return jsonAsList(value, key, element -> new OrderLineItem(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }

        @SuppressWarnings("unchecked")
        public List<OrderLineItem> getNodes() {
            return (List<OrderLineItem>) get("nodes");
        }
    }

    public static class OrderLineItemQuery extends Selection<OrderLineItemQuery> {
        public OrderLineItemQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class OrderLineItem extends Response<OrderLineItem> {
        public OrderLineItem(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "quantity":
                case "currentQuantity":
                    return jsonAsInteger(value, key);
                case "title":
                    return jsonAsString(value, key);
                case "variant":
                    return new ProductVariant(jsonAsObject(value, key));
                case "originalTotalPrice":
                case "discountedTotalPrice":
                    return new MoneyV2(jsonAsObject(value, key));
                case "discountAllocations":
                    return jsonAsList(value, key, element -> new DiscountAllocation(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public Integer getQuantity() {
            return (Integer) get("quantity");
        }

        public Integer getCurrentQuantity() {
            return (Integer) get("currentQuantity");
        }

        public String getTitle() {
            return (String) get("title");
        }

        public ProductVariant getVariant() {
            return (ProductVariant) get("variant");
        }

        public MoneyV2 getOriginalTotalPrice() {
            return (MoneyV2) get("originalTotalPrice");
        }

        @SuppressWarnings("unchecked")
        public List<DiscountAllocation> getDiscountAllocations() {
            return (List<DiscountAllocation>) get("discountAllocations");
        }
    }

    public interface PageInfoQueryDefinition {
        void define(PageInfoQuery query);
    }

    public static class PageInfoQuery extends Selection<PageInfoQuery> {
        public PageInfoQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public PageInfoQuery endCursor() {
            startField("endCursor");
            return this;
        }

        public PageInfoQuery hasNextPage() {
            startField("hasNextPage");
            return this;
        }
    }

    public static class PageInfo extends Response<PageInfo> {
        public PageInfo(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "hasNextPage":
                    return jsonAsBoolean(value, key);
                case "endCursor":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Shop, locations, localization

    public interface ShopQueryDefinition {
        void define(ShopQuery query);
    }

    public static class ShopQuery extends Selection<ShopQuery> {
        public ShopQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public ShopQuery shipsToCountries() {
            startField("shipsToCountries");
            return this;
        }
    }

    public static class Shop extends Response<Shop> {
        public Shop(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("shipsToCountries")) {
                return jsonAsList(value, key, element -> CountryCode.fromGraphQl(jsonAsString(element, key)));
            }
            return super.readField(fieldName, key, value);
        }

        @SuppressWarnings("unchecked")
        public List<CountryCode> getShipsToCountries() {
            return (List<CountryCode>) get("shipsToCountries");
        }
    }

    public interface LocationConnectionQueryDefinition {
        void define(LocationConnectionQuery query);
    }

    public static class LocationConnectionQuery extends Selection<LocationConnectionQuery> {
        public LocationConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public LocationConnectionQuery pageInfo(PageInfoQueryDefinition queryDef) {
            startField("pageInfo");
            _queryBuilder.append('{');
            queryDef.define(new PageInfoQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public LocationConnectionQuery nodes(LocationQueryDefinition queryDef) {
            startField("nodes");
            _queryBuilder.append('{');
            queryDef.define(new LocationQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class LocationConnection extends Response<LocationConnection> {
        public LocationConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "nodes":
                    return jsonAsList(value, key, element -> new Location(jsonAsObject(element, key)));
                case "pageInfo":
                    return new PageInfo(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        @SuppressWarnings("unchecked")
        public List<Location> getNodes() {
            return (List<Location>) get("nodes");
        }
    }

    public interface LocationQueryDefinition {
        void define(LocationQuery query);
    }

    public static class LocationQuery extends Selection<LocationQuery> {
        public LocationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public LocationQuery address(LocationAddressQueryDefinition queryDef) {
            startField("address");
            _queryBuilder.append('{');
            queryDef.define(new LocationAddressQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public LocationQuery name() {
            startField("name");
            return this;
        }
    }

    public static class Location extends Response<Location> {
        public Location(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "name":
                    return jsonAsString(value, key);
                case "address":
                    return new LocationAddress(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public ID getId() {
            return (ID) get("id");
        }

        public String getName() {
            return (String) get("name");
        }

        public LocationAddress getAddress() {
            return (LocationAddress) get("address");
        }
    }

    public interface LocationAddressQueryDefinition {
        void define(LocationAddressQuery query);
    }

    public static class LocationAddressQuery extends Selection<LocationAddressQuery> {
        public LocationAddressQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public LocationAddressQuery formatted() {
            startField("formatted");
            return this;
        }

        public LocationAddressQuery latitude() {
            startField("latitude");
            return this;
        }

        public LocationAddressQuery longitude() {
            startField("longitude");
            return this;
        }

        public LocationAddressQuery phone() {
            startField("phone");
            return this;
        }
    }

    public static class LocationAddress extends Response<LocationAddress> {
        public LocationAddress(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "formatted":
                    return jsonAsList(value, key, element -> jsonAsString(element, key));
                case "latitude":
                case "longitude":
                    return jsonAsDouble(value, key);
                case "phone":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        @SuppressWarnings("unchecked")
        public List<String> getFormatted() {
            return (List<String>) get("formatted");
        }

        public Double getLatitude() {
            return (Double) get("latitude");
        }

        public Double getLongitude() {
            return (Double) get("longitude");
        }

        public String getPhone() {
            return (String) get("phone");
        }
    }

    public static class LocalizationQuery extends Selection<LocalizationQuery> {
        public LocalizationQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class Localization extends Response<Localization> {
        public Localization(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("availableCountries")) {
                return jsonAsList(value, key, element -> new Country(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }
    }

    public static class CountryQuery extends Selection<CountryQuery> {
        public CountryQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class Country extends Response<Country> {
        public Country(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "name":
                    return jsonAsString(value, key);
                case "isoCode":
                    return CountryCode.fromGraphQl(jsonAsString(value, key));
                case "currency":
                    return new Currency(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public Currency getCurrency() {
            return (Currency) get("currency");
        }
    }

    public static class CurrencyQuery extends Selection<CurrencyQuery> {
        public CurrencyQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class Currency extends Response<Currency> {
        public Currency(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "name":
                case "symbol":
                    return jsonAsString(value, key);
                case "isoCode":
                    return CurrencyCode.fromGraphQl(jsonAsString(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Catalog: products, variants, media, collections, search

    public static class ProductQuery extends Selection<ProductQuery> {
        public ProductQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        /** metafields(identifiers:[...]); the caller writes the metafield fields it reads. */
        public ProductQuery metafields(List<HasMetafieldsIdentifier> identifiers) {
            startField("metafields");
            appendArguments(_queryBuilder, "identifiers", identifiers);
            return this;
        }

        public class MediaArguments extends ArgumentList {
            public MediaArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public MediaArguments first(Integer value) {
                startArgument("first");
                builder.append(value);
                return this;
            }
        }

        public class VariantsArguments extends ArgumentList {
            public VariantsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public VariantsArguments first(Integer value) {
                startArgument("first");
                builder.append(value);
                return this;
            }
        }
    }

    public static class Product extends Response<Product> implements SearchResultItem {
        public Product(ID id) {
            put("id", id);
        }

        public Product(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "handle":
                case "title":
                case "descriptionHtml":
                case "productType":
                    return jsonAsString(value, key);
                case "featuredImage":
                    return new Image(jsonAsObject(value, key));
                case "media":
                    return new MediaConnection(jsonAsObject(value, key));
                case "variants":
                    return new ProductVariantConnection(jsonAsObject(value, key));
                case "variantBySelectedOptions":
                    return new ProductVariant(jsonAsObject(value, key));
                case "options":
                    return jsonAsList(value, key, element -> new ProductOption(jsonAsObject(element, key)));
                case "metafields":
                    return jsonAsList(value, key, element -> new Metafield(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public ID getId() {
            return (ID) get("id");
        }

        public String getHandle() {
            return (String) get("handle");
        }

        public Product setHandle(String handle) {
            return put("handle", handle);
        }

        public String getTitle() {
            return (String) get("title");
        }

        public Product setTitle(String title) {
            return put("title", title);
        }

        public String getDescriptionHtml() {
            return (String) get("descriptionHtml");
        }

        public Image getFeaturedImage() {
            return (Image) get("featuredImage");
        }

        public String getProductType() {
            return (String) get("productType");
        }

        public MediaConnection getMedia() {
            return (MediaConnection) get("media");
        }

        public ProductVariantConnection getVariants() {
            return (ProductVariantConnection) get("variants");
        }

        public Product setVariants(ProductVariantConnection variants) {
            return put("variants", variants);
        }

        public Product setVariantBySelectedOptions(ProductVariant variant) {
            return put("variantBySelectedOptions", variant);
        }

        @SuppressWarnings("unchecked")
        public List<ProductOption> getOptions() {
            return (List<ProductOption>) get("options");
        }
    }

    public static class ProductConnectionQuery extends Selection<ProductConnectionQuery> {
        public ProductConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    /**
     * No getNodes, getPageInfo or getFilters here; the SDK has all three. Callers read
     * get("nodes") and the like.
     */
    public static class ProductConnection extends Response<ProductConnection> {
        public ProductConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "nodes":
                    return jsonAsList(value, key, element -> new Product(jsonAsObject(element, key)));
                case "pageInfo":
                    return new PageInfo(jsonAsObject(value, key));
                case "filters":
                    return jsonAsList(value, key, element -> new Filter(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class ProductOption extends Response<ProductOption> {
        public ProductOption(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "name":
                    return jsonAsString(value, key);
                case "values":
                    return jsonAsList(value, key, element -> jsonAsString(element, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public String getName() {
            return (String) get("name");
        }

        @SuppressWarnings("unchecked")
        public List<String> getValues() {
            return (List<String>) get("values");
        }
    }

    public static class Metafield extends Response<Metafield> {
        public Metafield(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "key":
                case "namespace":
                case "type":
                case "value":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class ProductVariantConnectionQuery extends Selection<ProductVariantConnectionQuery> {
        public ProductVariantConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class ProductVariantConnection extends Response<ProductVariantConnection> {
        public ProductVariantConnection() {
        }

        public ProductVariantConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("nodes")) {
                return jsonAsList(value, key, element -> new ProductVariant(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }

        @SuppressWarnings("unchecked")
        public List<ProductVariant> getNodes() {
            return (List<ProductVariant>) get("nodes");
        }

        public ProductVariantConnection setNodes(List<ProductVariant> nodes) {
            return put("nodes", nodes);
        }
    }

    public static class ProductVariantQuery extends Selection<ProductVariantQuery> {
        public ProductVariantQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public class StoreAvailabilityArguments extends ArgumentList {
            public StoreAvailabilityArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }
        }
    }

    public static class ProductVariant extends Response<ProductVariant> {
        public ProductVariant(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "title":
                case "weightUnit":
                    return jsonAsString(value, key);
                case "quantityAvailable":
                    return jsonAsInteger(value, key);
                case "availableForSale":
                    return jsonAsBoolean(value, key);
                case "weight":
                    return jsonAsDouble(value, key);
                case "product":
                    return new Product(jsonAsObject(value, key));
                case "compareAtPrice":
                case "price":
                    return new MoneyV2(jsonAsObject(value, key));
                case "storeAvailability":
                    return new StoreAvailabilityConnection(jsonAsObject(value, key));
                case "selectedOptions":
                    return jsonAsList(value, key, element -> new SelectedOption(jsonAsObject(element, key)));
                case "image":
                    return new Image(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public ID getId() {
            return (ID) get("id");
        }

        public String getTitle() {
            return (String) get("title");
        }

        public Product getProduct() {
            return (Product) get("product");
        }

        public MoneyV2 getPrice() {
            return (MoneyV2) get("price");
        }

        public Image getImage() {
            return (Image) get("image");
        }

        @SuppressWarnings("unchecked")
        public List<SelectedOption> getSelectedOptions() {
            return (List<SelectedOption>) get("selectedOptions");
        }
    }

    public static class SelectedOptionQuery extends Selection<SelectedOptionQuery> {
        public SelectedOptionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class SelectedOption extends Response<SelectedOption> {
        public SelectedOption() {
        }

        public SelectedOption(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "name":
                case "value":
                    return jsonAsString(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }

        public String getName() {
            return (String) get("name");
        }

        public SelectedOption setName(String name) {
            return put("name", name);
        }

        public String getValue() {
            return (String) get("value");
        }

        public SelectedOption setValue(String value) {
            return put("value", value);
        }
    }

    public static class StoreAvailabilityConnectionQuery extends Selection<StoreAvailabilityConnectionQuery> {
        public StoreAvailabilityConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class StoreAvailabilityConnection extends Response<StoreAvailabilityConnection> {
        public StoreAvailabilityConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("nodes")) {
                return jsonAsList(value, key, element -> new StoreAvailability(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }
    }

    public static class StoreAvailabilityQuery extends Selection<StoreAvailabilityQuery> {
        public StoreAvailabilityQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class StoreAvailability extends Response<StoreAvailability> {
        public StoreAvailability(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "quantityAvailable":
                    return jsonAsInteger(value, key);
                case "location":
                    return new Location(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public interface ImageQueryDefinition {
        void define(ImageQuery query);
    }

    public static class ImageQuery extends Selection<ImageQuery> {
        public ImageQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        /** The arguments of url, which follow its startField. */
        public class UrlArguments extends ArgumentList {
            public UrlArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public UrlArguments transform(ImageTransformInput value) {
                startArgument("transform");
                value.appendTo(builder);
                return this;
            }
        }
    }

    public static class Image extends Response<Image> {
        public Image(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("url") ? jsonAsString(value, key) : super.readField(fieldName, key, value);
        }

        public String getUrl() {
            return (String) get("url");
        }
    }

    public interface MediaQueryDefinition {
        void define(MediaQuery query);
    }

    public static class MediaConnectionQuery extends Selection<MediaConnectionQuery> {
        public MediaConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public MediaConnectionQuery nodes(MediaQueryDefinition queryDef) {
            startField("nodes");
            _queryBuilder.append('{');
            queryDef.define(new MediaQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class MediaConnection extends Response<MediaConnection> {
        public MediaConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("nodes")) {
                return jsonAsList(value, key, element -> Media.create(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }

        @SuppressWarnings("unchecked")
        public List<Media> getNodes() {
            return (List<Media>) get("nodes");
        }
    }

    /** Asks for __typename first, so the answer can be read as the right media type. */
    public static class MediaQuery extends Selection<MediaQuery> {
        public MediaQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("__typename");
        }
    }

    /** A product's image, video or external video. */
    public interface Media {
        static Media create(JsonObject fields) throws SchemaViolationError {
            switch (typeName(fields)) {
                case "MediaImage":
                    return new MediaImage(fields);
                case "Video":
                    return new Video(fields);
                case "ExternalVideo":
                    return new ExternalVideo(fields);
                default:
                    return new UnknownMedia(fields);
            }
        }
    }

    /** The fields that every media type answers. */
    abstract static class MediaResponse<T extends MediaResponse<T>> extends Response<T> implements Media {
        MediaResponse(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "embedUrl":
                    return jsonAsString(value, key);
                case "image":
                case "previewImage":
                    return new Image(jsonAsObject(value, key));
                case "sources":
                    return jsonAsList(value, key, element -> new VideoSource(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class MediaImageQuery extends Selection<MediaImageQuery> {
        public MediaImageQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public MediaImageQuery image(ImageQueryDefinition queryDef) {
            startField("image");
            _queryBuilder.append('{');
            queryDef.define(new ImageQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class MediaImage extends MediaResponse<MediaImage> {
        public MediaImage(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public Image getImage() {
            return (Image) get("image");
        }
    }

    public static class VideoQuery extends Selection<VideoQuery> {
        public VideoQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public VideoQuery previewImage(ImageQueryDefinition queryDef) {
            startField("previewImage");
            _queryBuilder.append('{');
            queryDef.define(new ImageQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class Video extends MediaResponse<Video> {
        public Video(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public Image getPreviewImage() {
            return (Image) get("previewImage");
        }

        @SuppressWarnings("unchecked")
        public List<VideoSource> getSources() {
            return (List<VideoSource>) get("sources");
        }
    }

    public static class VideoSourceQuery extends Selection<VideoSourceQuery> {
        public VideoSourceQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public VideoSourceQuery url() {
            startField("url");
            return this;
        }
    }

    public static class VideoSource extends Response<VideoSource> {
        public VideoSource(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("url") ? jsonAsString(value, key) : super.readField(fieldName, key, value);
        }

        public String getUrl() {
            return (String) get("url");
        }
    }

    public static class ExternalVideoQuery extends Selection<ExternalVideoQuery> {
        public ExternalVideoQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public ExternalVideoQuery previewImage(ImageQueryDefinition queryDef) {
            startField("previewImage");
            _queryBuilder.append('{');
            queryDef.define(new ImageQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class ExternalVideo extends MediaResponse<ExternalVideo> {
        public ExternalVideo(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public Image getPreviewImage() {
            return (Image) get("previewImage");
        }

        public String getEmbedUrl() {
            return (String) get("embedUrl");
        }
    }

    public static class UnknownMedia extends MediaResponse<UnknownMedia> {
        public UnknownMedia(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public interface ProductConnectionQueryDefinition {
        void define(ProductConnectionQuery query);
    }

    public static class CollectionQuery extends Selection<CollectionQuery> {
        public CollectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("id");
        }

        public CollectionQuery products(ProductsArgumentsDefinition argsDef, ProductConnectionQueryDefinition queryDef) {
            startField("products");
            ProductsArguments args = new ProductsArguments(_queryBuilder);
            argsDef.define(args);
            Arguments.end(args);
            _queryBuilder.append('{');
            queryDef.define(new ProductConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }

        public class ProductsArguments extends ArgumentList {
            public ProductsArguments(StringBuilder queryBuilder) {
                super(queryBuilder, true);
            }

            public ProductsArguments filters(List<ProductFilter> value) {
                startArgument("filters");
                appendValue(builder, value);
                return this;
            }
        }

        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }
    }

    /**
     * No typed getters here, where the SDK has getTitle, getHandle and getProducts, so collection
     * fields are read through get(name).
     */
    public static class Collection extends Response<Collection> {
        public Collection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                    return jsonAsId(value, key);
                case "title":
                case "handle":
                    return jsonAsString(value, key);
                case "products":
                    return new ProductConnection(jsonAsObject(value, key));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class FilterQuery extends Selection<FilterQuery> {
        public FilterQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    /**
     * Filter and FilterValue have no getters here, unlike the SDK's getId, getLabel, getValues and
     * getCount. Callers read them through get(name).
     */
    public static class Filter extends Response<Filter> {
        public Filter(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                case "label":
                    return jsonAsString(value, key);
                case "type":
                    return FilterType.fromGraphQl(jsonAsString(value, key));
                case "values":
                    return jsonAsList(value, key, element -> new FilterValue(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public static class FilterValueQuery extends Selection<FilterValueQuery> {
        public FilterValueQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }

        public FilterValueQuery count() {
            startField("count");
            return this;
        }

        public FilterValueQuery id() {
            startField("id");
            return this;
        }

        public FilterValueQuery input() {
            startField("input");
            return this;
        }

        public FilterValueQuery label() {
            startField("label");
            return this;
        }
    }

    public static class FilterValue extends Response<FilterValue> {
        public FilterValue(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "id":
                case "label":
                case "input":
                    return jsonAsString(value, key);
                case "count":
                    return jsonAsInteger(value, key);
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    public interface SearchResultItemConnectionQueryDefinition {
        void define(SearchResultItemConnectionQuery query);
    }

    public static class SearchResultItemConnectionQuery extends Selection<SearchResultItemConnectionQuery> {
        public SearchResultItemConnectionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class SearchResultItemConnection extends Response<SearchResultItemConnection> {
        public SearchResultItemConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            switch (fieldName) {
                case "nodes":
                    return jsonAsList(value, key, element -> SearchResultItem.create(jsonAsObject(element, key)));
                case "pageInfo":
                    return new PageInfo(jsonAsObject(value, key));
                case "totalCount":
                    return jsonAsInteger(value, key);
                case "productFilters":
                    return jsonAsList(value, key, element -> new Filter(jsonAsObject(element, key)));
                default:
                    return super.readField(fieldName, key, value);
            }
        }
    }

    /** Asks for __typename first, so the answer can be read as the right result type. */
    public static class SearchResultItemQuery extends Selection<SearchResultItemQuery> {
        public SearchResultItemQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
            startField("__typename");
        }
    }

    /** A search hit: a product, or a page or article that the app does not show. */
    public interface SearchResultItem {
        static SearchResultItem create(JsonObject fields) throws SchemaViolationError {
            // An Article or a Page becomes an UnknownSearchResultItem here, which accepts only id
            // and __typename, so any other field selected on them throws SchemaViolationError. The
            // SDK reads them as Article and Page.
            return typeName(fields).equals("Product") ? new Product(fields) : new UnknownSearchResultItem(fields);
        }
    }

    public static class UnknownSearchResultItem extends Response<UnknownSearchResultItem> implements SearchResultItem {
        public UnknownSearchResultItem(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("id") ? jsonAsId(value, key) : super.readField(fieldName, key, value);
        }
    }

    public static class PredictiveSearchResultQuery extends Selection<PredictiveSearchResultQuery> {
        public PredictiveSearchResultQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class PredictiveSearchResult extends Response<PredictiveSearchResult> {
        public PredictiveSearchResult(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            if (fieldName.equals("queries")) {
                return jsonAsList(value, key, element -> new SearchQuerySuggestion(jsonAsObject(element, key)));
            }
            return super.readField(fieldName, key, value);
        }
    }

    public static class SearchQuerySuggestionQuery extends Selection<SearchQuerySuggestionQuery> {
        public SearchQuerySuggestionQuery(StringBuilder queryBuilder) {
            super(queryBuilder);
        }
    }

    public static class SearchQuerySuggestion extends Response<SearchQuerySuggestion> {
        public SearchQuerySuggestion(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        protected Object readField(String fieldName, String key, JsonElement value) throws SchemaViolationError {
            return fieldName.equals("styledText") ? jsonAsString(value, key) : super.readField(fieldName, key, value);
        }
    }
}
