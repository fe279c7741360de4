package logging

/** [Logger.log] as a plain function. */
fun log(message: String?) = Logger.log(message)
