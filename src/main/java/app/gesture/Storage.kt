package app.gesture

import session.SessionStore

/**
 * Where the files of the session in [sessionStore] are kept.
 */
class Storage(@JvmField val sessionStore: SessionStore)
