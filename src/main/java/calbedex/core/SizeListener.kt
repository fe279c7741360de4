package calbedex.core

/**
 * Former way of hearing about widget size changes, kept for the setter of the stories view; the
 * size callback replaced it.
 */
interface SizeListener
