package version.errors

/**
 * Tells why a String could not be read as a [[version.Version Version]]; the message names that String.
 */
final class ParseError(message: String) extends Exception(message)
