package net

/**
 * Schedules the session uploads.
 */
class Scheduler
