package app.widget.entity

/** The e-mail check of the forms; see [validation.EmailValidator]. */
typealias EmailValidator = validation.EmailValidator
