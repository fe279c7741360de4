package display

/**
 * Whether a reopened story continues at the slide where it stopped.
 */
enum class ResumeMode {
    NEVER_RESUME_STORY_WHERE_STOPPED,
    RESUME_WHERE_STOPPED_ON_REPEATED_SLIDE,
    ALWAYS_RESUME_STORY_WHERE_STOPPED
}
