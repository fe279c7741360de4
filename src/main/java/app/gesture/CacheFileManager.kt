package app.gesture

/**
 * Owns the session files kept on disk, which its file filters pick out.
 */
class CacheFileManager
