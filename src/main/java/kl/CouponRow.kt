package kl

/** The geo server's answer that the request quota is used up; worth retrying later. */
class CouponRow(message: String?) : Exception(message)
