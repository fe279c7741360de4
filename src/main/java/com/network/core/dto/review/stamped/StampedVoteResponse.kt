package com.network.core.dto.review.stamped

/**
 * Stamped's answer to a vote. Its body is not read: only whether the call succeeded counts.
 */
typealias StampedVoteResponse = Any
