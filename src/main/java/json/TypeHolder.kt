package json

import com.google.gson.reflect.TypeToken

/** Carries a generic type for Gson, as the stored JSON values are read back with. */
typealias TypeHolder<T> = TypeToken<T>
