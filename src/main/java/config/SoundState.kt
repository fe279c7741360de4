package config

/**
 * Whether a story plays its sound.
 */
enum class SoundState {
    MUTED,
    UNMUTED
}
