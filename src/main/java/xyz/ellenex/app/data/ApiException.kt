/*
 * An IOException for API failures that carries a numeric status alongside its message.
 */
package xyz.ellenex.app.data

import java.io.IOException

class ApiException(val status: Int, message: String) : IOException(message)
