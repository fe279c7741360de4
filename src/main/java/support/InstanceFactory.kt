package support

/** Makes a new instance each time it is asked. */
fun interface InstanceFactory {
    fun create(): Any
}
