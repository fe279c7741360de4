package data

import request.RequestFactory

/**
 * Where session data is sent, with requests built by [requestFactory].
 */
class DataSource(@JvmField val requestFactory: RequestFactory)
