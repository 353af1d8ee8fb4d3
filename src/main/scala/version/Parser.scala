package version

import version.errors.ParseError

/**
 * Reads a String as MAJOR.MINOR.PATCH, then an optional "-" and pre-release, then an optional "+" and metadata.
 */
object Parser:
  /**
   * The parts of a version read from a String, from which [[Version]] builds itself.
   */
  final case class ParsedVersion(
      major: MajorVersion,
      minor: MinorVersion,
      patch: PatchNumber,
      preRelease: Option[PreRelease],
      metadata: Option[Metadata]
  )

  private val Pattern = """(\d+)\.(\d+)\.(\d+)(?:-([^+]*))?(?:\+(.*))?""".r

  /**
   * Reads the given String, the pre-release part through the given resolver.
   */
  def parse(s: String)(using resolver: PreRelease.Resolver): Either[ParseError, ParsedVersion] =
    val parsed = s match
      case Pattern(major, minor, patch, preRelease, metadata) =>
        for
          ma <- number(major)
          mi <- number(minor)
          pa <- number(patch)
          pr <- Option(preRelease).fold(Right(None))(p => resolver.resolve(p).map(Some(_)))
          md <- Option(metadata).fold(Right(None))(m => identifiers(m).map(Some(_)))
        yield ParsedVersion(MajorVersion(ma), MinorVersion(mi), PatchNumber(pa), pr, md)
      case _ => Left(ParseError("expected MAJOR.MINOR.PATCH[-pre-release][+metadata]"))
    // Every failure names the whole input, ie: '1.0.0-foo' is not a version: unknown pre-release label 'foo'
    parsed.left.map(e => ParseError(s"'$s' is not a version: ${e.getMessage}"))

  /**
   * Reads digits as an Int, or fails when they are not digits or do not fit.
   */
  private[version] def number(digits: String): Either[ParseError, Int] =
    Option.when(digits.matches("[0-9]+"))(digits).flatMap(_.toIntOption)
      .toRight(ParseError(s"'$digits' is not a number from 0 to ${Int.MaxValue}"))

  // Metadata identifiers are separated by "." and none may be empty, ie: 1.0.0+ or 1.0.0+a..b do not read.
  private def identifiers(m: String): Either[ParseError, Metadata] =
    val ids = m.split("\\.", -1).toList
    if ids.exists(_.isEmpty) then Left(ParseError(s"empty metadata identifier in '$m'"))
    else Right(Metadata(ids))
