package checkout

import app.checkout.ErrorReporter

/**
 * Runs when a review vote request ends: a failure is sent to the review events as an error.
 */
typealias MarkReviewHelpfulCompletion = ErrorReporter

typealias ReportReviewCompletion = ErrorReporter
