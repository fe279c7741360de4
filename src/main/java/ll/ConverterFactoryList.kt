package ll

/** The failure types after which the geo client may send a request again. */
class ConverterFactoryList : LinkedHashSet<Class<out Exception>>()
