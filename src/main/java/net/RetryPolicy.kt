package net

/**
 * How failed session uploads are tried again.
 */
class RetryPolicy
