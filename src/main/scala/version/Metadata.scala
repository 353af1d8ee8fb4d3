package version

/**
 * The build metadata of a [[Version]], ie: build.sha1234567 in 1.0.0-rc.1+build.sha1234567.
 * @param identifiers
 *   the identifiers separated by "." in the version, none empty.
 */
final case class Metadata(identifiers: List[String])
