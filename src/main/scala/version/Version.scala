package version

import version.errors.ParseError

/**
 * A [[Version]] is constructed following the Semantic Versioning Specification (SemVer),
 * it is separated into 2 main parts:
 * 1. A Normal Version Number: MAJOR.MINOR.PATCH
 * 2. An optional [[PreRelease Pre-Release]] extension: -pre.rel
 *
 * Given a version number MAJOR.MINOR.PATCH, increment the:
 * 1. MAJOR version when you make incompatible API changes
 * 2. MINOR version when you add functionality in a backward compatible manner
 * 3. PATCH version when you make backward compatible bug fixes
 *
 * A pre-release increment keeps the version number when the version has no pre-release or a lower one, increments
 * the pre-release number when the classifier matches, and increments the patch when the current classifier is higher.
 *
 * @param major
 *   increment for incompatible API changes,
 * @param minor
 *   increment for new functionality added in a backward-compatible manner,
 * @param patch
 *   increment for backward-compatible bug fixes,
 * @param preRelease
 *   an optional [[PreRelease]] extension, ie: 1.0.0-dev.1
 * @param metadata
 *   optional build metadata, ie: 1.0.0-rc+macos.m1
 */
final case class Version(
    major: MajorVersion,
    minor: MinorVersion,
    patch: PatchNumber,
    preRelease: Option[PreRelease],
    metadata: Option[Metadata]
) extends Ordered[Version]:
  /**
   * Delegates to the given Ordering so that <, > and sorting agree.
   */
  override inline def compare(that: Version): Int = summon[Ordering[Version]].compare(this, that)

object Version:

  inline def apply(major: MajorVersion, minor: MinorVersion, patch: PatchNumber): Version =
    Version(major, minor, patch, None, None)

  inline def apply(major: MajorVersion, minor: MinorVersion, patch: PatchNumber, preRelease: PreRelease): Version =
    Version(major, minor, patch, Some(preRelease), None)

  inline private[version] def fromParsed(p: Parser.ParsedVersion): Version =
    Version(p.major, p.minor, p.patch, p.preRelease, p.metadata)

  /**
   * A [[Read read]] type class that reads a type `A` as a [[Version]].
   * @tparam A
   *   the type of the version value.
   */
  trait Read[A]:
    extension (a: A)(using PreRelease.Resolver)
      /**
       * Attempts to read the given value as a [[Version]], that is, to decode the given type from a String.
       */
      def toVersion: Either[ParseError, Version]

      /**
       * Attempts to read the given value as a [[Version]] or directly throws a [[ParseError]].
       */
      def toVersionUnsafe: Version
  object Read:
    inline def apply[A](using r: Read[A]): Read[A] = r

    given ReadString: Read[String] with
      extension (s: String)(using PreRelease.Resolver)
        inline def toVersion: Either[ParseError, Version] =
          Parser.parse(s).map(p => fromParsed(p))

        inline def toVersionUnsafe: Version =
          // A parse failure is rethrown as the ParseError the parser returned.
          Parser.parse(s).map(p => fromParsed(p)) match
            case Right(v) => v
            case Left(e) => throw e

  /**
   * Standard is the default Show, so metadata appears only when Extended or Full is chosen
   * explicitly.
   */
  inline given Show = Show.Standard

  /**
   * A [[Show show]] type class that displays a [[Version]] as a String using different formatting options.
   */
  trait Show:
    extension (v: Version)
      /**
       * Displays the version, ie: 1.0.0-dev.1
       */
      def show: String
  object Show:
    inline def apply(using s: Show): Show = s

    object Standard extends Show:
      extension (v: Version)
        def show: String =
          val stdVersion = s"${v.major}.${v.minor}.${v.patch}"
          // Standard never prints metadata, ie: 1.0.0-rc.1+build shows as 1.0.0-rc.1.
          v.preRelease.fold(stdVersion)(preRelease =>
            val preReleaseLabel: String =
              preRelease.classifier match
                case PreReleaseClassifier.Dev => "dev"
                case PreReleaseClassifier.Milestone => "milestone"
                case PreReleaseClassifier.Alpha => "alpha"
                case PreReleaseClassifier.Beta => "beta"
                case PreReleaseClassifier.ReleaseCandidate => "rc"
                case PreReleaseClassifier.Snapshot => "SNAPSHOT"
            val preReleaseNumber = preRelease.number.fold(preReleaseLabel)(n => s"$preReleaseLabel.$n")
            s"$stdVersion-$preReleaseNumber"
          )

    object Extended extends Show:
      extension (v: Version)
        def show: String =
          val preReleaseLabel: PreRelease => String = preRelease =>
            preRelease.classifier match
              case PreReleaseClassifier.Dev => "dev"
              case PreReleaseClassifier.Milestone => "milestone"
              case PreReleaseClassifier.Alpha => "alpha"
              case PreReleaseClassifier.Beta => "beta"
              case PreReleaseClassifier.ReleaseCandidate => "rc"
              case PreReleaseClassifier.Snapshot => "SNAPSHOT"
          val preReleaseNumber = (preRelease: PreRelease) =>
            preRelease.number.fold(preReleaseLabel(preRelease))(n => s"${preReleaseLabel(preRelease)}.$n")
          val preReleaseSuffix = v.preRelease.fold("")(preRelease => s"-${preReleaseNumber(preRelease)}")
          // An identifier starting with "sha" and longer than 10 characters keeps "sha" plus the
          // next 7, ie: sha1234567890ab => sha1234567; those of 10 characters or fewer pass
          // unchanged.
          val metadata = v.metadata.fold("")(bm =>
            val ms = bm.identifiers.map(m => if m.startsWith("sha") && m.length > 10 then "sha" + m.slice(3, 10) else m)
            s"+${ms.mkString(".")}")
          s"${v.major}.${v.minor}.${v.patch}$preReleaseSuffix$metadata"

    object Full extends Show:
      extension (v: Version)
        def show: String =
          val preReleaseLabel: PreRelease => String = preRelease =>
            preRelease.classifier match
              case PreReleaseClassifier.Dev => "dev"
              case PreReleaseClassifier.Milestone => "milestone"
              case PreReleaseClassifier.Alpha => "alpha"
              case PreReleaseClassifier.Beta => "beta"
              case PreReleaseClassifier.ReleaseCandidate => "rc"
              case PreReleaseClassifier.Snapshot => "SNAPSHOT"
          val preReleaseNumber = (preRelease: PreRelease) =>
            preRelease.number.fold(preReleaseLabel(preRelease))(n => s"${preReleaseLabel(preRelease)}.$n")
          val preReleaseSuffix = v.preRelease.fold("")(preRelease => s"-${preReleaseNumber(preRelease)}")
          // Unlike Extended, metadata identifiers are printed in full.
          val metadata = v.metadata.fold("")(bm => s"+${bm.identifiers.mkString(".")}")
          s"${v.major}.${v.minor}.${v.patch}$preReleaseSuffix$metadata"

  /**
   * Maps a classifier type to its enum value, one given per classifier.
   */
  trait PreReleaseClass[C]:
    def classifier: PreReleaseClassifier

  object PreReleaseClass:
    given PreReleaseClass[PreReleaseClassifier.Dev] with
      def classifier = PreReleaseClassifier.Dev
    given PreReleaseClass[PreReleaseClassifier.Milestone] with
      def classifier = PreReleaseClassifier.Milestone
    given PreReleaseClass[PreReleaseClassifier.Alpha] with
      def classifier = PreReleaseClassifier.Alpha
    given PreReleaseClass[PreReleaseClassifier.Beta] with
      def classifier = PreReleaseClassifier.Beta
    given PreReleaseClass[PreReleaseClassifier.ReleaseCandidate] with
      def classifier = PreReleaseClassifier.ReleaseCandidate
    given PreReleaseClass[PreReleaseClassifier.Snapshot] with
      def classifier = PreReleaseClassifier.Snapshot

  /**
   * A [[Increment]] type class that upgrades a [[Version]] for `F`, ie: major, minor, patch or pre-release.
   * @tparam F
   *   the type used to increment the version value.
   */
  trait Increment[F]:
    extension (v: Version)
      /**
       * Upgrades the [[Version]] for `F`, ie: major, minor, patch or pre-release.
       * @return
       * a new [[Version]] incremented for F.
       */
      def increment: Version
  object Increment:
    given Increment[MajorVersion] with
      extension (v: Version)
        inline def increment: Version =
          // Minor and patch reset to their minimum values; pre-release and metadata are dropped.
          Version(v.major + 1, MinorVersion.minimumValue, PatchNumber.minimumValue, None, None)

    given Increment[MinorVersion] with
      extension (v: Version)
        inline def increment: Version =
          // Patch resets to its minimum value; pre-release and metadata are dropped.
          Version(v.major, v.minor + 1, PatchNumber.minimumValue, None, None)

    given Increment[PatchNumber] with
      extension (v: Version)
        inline def increment: Version =
          // The patch always increases, even from a pre-release: 1.0.0-rc.1 => 1.0.1, not 1.0.0.
          Version(v.major, v.minor, v.patch + 1, None, None)

    inline private def classifierIncrement(v: Version, target: PreReleaseClassifier): Version =
      // The first pre-release of the target classifier
      val firstPreRelease = PreRelease.fromUnsafe(target, Some(PreReleaseNumber.minimumValue))

      // Every branch builds through the four-argument apply, so any metadata on v is dropped.
      v.preRelease match
        /* 1.0.0 => 1.0.0-alpha.0 */
        case None => // no pre-release
          Version(v.major, v.minor, v.patch, firstPreRelease)

        /* 1.0.0-alpha.0 => 1.0.0-alpha.1 */
        case Some(pr) if pr.classifier == target => // current pre-release matches
          val preRelease = pr.classifier match
            case PreReleaseClassifier.Snapshot => pr // a snapshot keeps its number
            // A pre-release without a number stays without one, since map on None yields None.
            case _ => PreRelease(pr.classifier, pr.number.map(_ + 1))
          Version(v.major, v.minor, v.patch, preRelease)

        /* lower classifier: restart at the target classifier */
        case Some(pr) if pr.classifier.ordinal < target.ordinal =>
          Version(v.major, v.minor, v.patch, firstPreRelease)

        /* higher classifier: move on to the next patch */
        case Some(_) =>
          // The current classifier ranks above the target, so the patch moves up and the target
          // restarts at its first number, ie: 1.0.0-x.2 => 1.0.1-y.0 when x ranks above y.
          Version(v.major, v.minor, v.patch + 1, firstPreRelease)

    given Increment[PreReleaseClassifier.Dev] with
      extension (v: Version)
        inline def increment: Version = classifierIncrement(v, PreReleaseClassifier.Dev)

    given Increment[PreReleaseClassifier.Milestone] with
      extension (v: Version)
        inline def increment: Version = classifierIncrement(v, PreReleaseClassifier.Milestone)

    given Increment[PreReleaseClassifier.Alpha] with
      extension (v: Version)
        inline def increment: Version = classifierIncrement(v, PreReleaseClassifier.Alpha)

    given Increment[PreReleaseClassifier.Beta] with
      extension (v: Version)
        inline def increment: Version = classifierIncrement(v, PreReleaseClassifier.Beta)

    given Increment[PreReleaseClassifier.ReleaseCandidate] with
      extension (v: Version)
        inline def increment: Version = classifierIncrement(v, PreReleaseClassifier.ReleaseCandidate)

  /**
   * Orders by major, minor and patch, then a version with a pre-release ranks below the same version without one.
   */
  given Ordering[Version] with
    /**
     * Metadata is ignored here, so two versions differing only in metadata compare as 0 while ==
     * on the case class is still false.
     */
    def compare(x: Version, y: Version): Int =
      // Tuple ordering is lexicographic: major decides first, then minor, then patch.
      val compareNumbers = summon[Ordering[(MajorVersion, MinorVersion, PatchNumber)]]
        .compare((x.major, x.minor, x.patch), (y.major, y.minor, y.patch))
      if compareNumbers == 0 then
        (x.preRelease, y.preRelease) match
          case (None, None) => 0
          // A pre-release ranks below the same number without one, so 1.0.0-rc.1 < 1.0.0.
          case (Some(_), None) => -1
          case (None, Some(_)) => 1
          case (Some(px), Some(py)) => summon[Ordering[PreRelease]].compare(px, py)
      else compareNumbers

  /**
   * Allows == between versions when strict equality is enabled.
   */
  given CanEqual[Version, Version] = CanEqual.derived

end Version
