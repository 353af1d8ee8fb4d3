package version

import version.errors.ParseError

/**
 * The pre-release extension of a [[Version]], ie: rc.1 in 1.0.0-rc.1.
 * @param classifier
 *   the kind of pre-release, ie: rc
 * @param number
 *   an optional number, ie: 1
 */
final case class PreRelease(classifier: PreReleaseClassifier, number: Option[PreReleaseNumber])

object PreRelease:
  /**
   * Builds a pre-release as given, without a check.
   */
  inline def fromUnsafe(classifier: PreReleaseClassifier, number: Option[PreReleaseNumber]): PreRelease =
    PreRelease(classifier, number)

  /**
   * Orders by classifier rank, then by number, a pre-release without a number first.
   */
  given Ordering[PreRelease] = Ordering.by(p => (p.classifier.ordinal, p.number))

  /**
   * Reads the pre-release part of a version string, between "-" and "+" or the end, ie: rc.1.
   */
  trait Resolver:
    def resolve(s: String): Either[ParseError, PreRelease]

  object Resolver:
    private val labels = Map(
      "dev" -> PreReleaseClassifier.Dev,
      "milestone" -> PreReleaseClassifier.Milestone,
      "alpha" -> PreReleaseClassifier.Alpha,
      "beta" -> PreReleaseClassifier.Beta,
      "rc" -> PreReleaseClassifier.ReleaseCandidate,
      "SNAPSHOT" -> PreReleaseClassifier.Snapshot
    )

    /**
     * Reads the labels that Show.Standard writes, each alone or followed by "." and a number, ie: rc or rc.1.
     */
    given Resolver with
      def resolve(s: String): Either[ParseError, PreRelease] =
        val (label, number) = s.span(_ != '.')
        labels.get(label) match
          case None => Left(ParseError(s"unknown pre-release label '$label'"))
          case Some(classifier) if number.isEmpty => Right(PreRelease(classifier, None))
          case Some(classifier) =>
            Parser.number(number.tail).map(n => PreRelease(classifier, Some(PreReleaseNumber(n))))
