/*
 * Checks through JUnit how versions read from strings, show back, increment, order and are built
 * in code. Most tests read input through the imported Read given and the default pre-release
 * resolver. The helper v throws a ParseError on bad input instead of returning a Left.
 */
package version

import scala.language.strictEquality

import org.junit.Assert.*
import org.junit.Test

import version.Version.Read.given
import version.errors.ParseError

class VersionTest:
  private def v(s: String): Version = s.toVersionUnsafe
  private def full(v: Version): String = Version.Show.Full.show(v)
  private def rc1 = PreRelease(PreReleaseClassifier.ReleaseCandidate, Some(PreReleaseNumber(1)))

  @Test def readsVersionsThatShowBackAsGiven(): Unit =
    for s <- List("1.2.3", "1.0.0-rc.1+build.sha1234567890ab", "2.0.0-SNAPSHOT", "0.1.0-dev") do
      // Full must give back each string unchanged, metadata included; toOption.get fails the test
      // on a Left.
      assertEquals(s, full(Version.Read[String].toVersion(s).toOption.get))

  @Test def unreadableInputIsAParseError(): Unit =
    for s <- List("", "1.2", "a.b.c", "1.0.0-foo.1", "1.0.0-rc.x", "1.0.0+", "9999999999.0.0") do
      // Parser.parse puts the whole input, quoted, into every failure message. 9999999999 exceeds
      // Int.MaxValue, so number rejects it.
      assertTrue(s, s.toVersion.left.exists(_.getMessage.contains(s"'$s'")))
      assertThrows(classOf[ParseError], () => s.toVersionUnsafe)

  @Test def readsThroughTheCallersResolver(): Unit =
    // This local given wins over the default in Resolver's companion, so M3 reads as milestone 3,
    // a label the default would reject as unknown.
    given PreRelease.Resolver = s =>
      Right(PreRelease(PreReleaseClassifier.Milestone, Some(PreReleaseNumber(s.stripPrefix("M").toInt))))
    assertEquals("1.0.0-milestone.3", "1.0.0-M3".toVersionUnsafe.show)

  @Test def showsWithAndWithoutMetadata(): Unit =
    val built = Version(MajorVersion(1), MinorVersion(0), PatchNumber(0), Some(rc1), Some(Metadata(List("build", "sha1234567890ab"))))
    assertEquals("1.0.0-rc.1", built.show)
    // Extended is expected to cut the 15-character sha1234567890ab to its first ten characters,
    // while Full keeps it whole.
    assertEquals("1.0.0-rc.1+build.sha1234567", Version.Show.Extended.show(built))
    assertEquals("1.0.0-rc.1+build.sha1234567890ab", full(built))
    // ten characters or fewer stay whole
    assertEquals("1.0.0+sha1234567", Version.Show.Extended.show(v("1.0.0+sha1234567")))

  @Test def buildsVersionsInCode(): Unit =
    assertEquals("1.2.3", Version(MajorVersion(1), MinorVersion(2), PatchNumber(3)).show)
    assertEquals("1.0.0-rc.1", Version(MajorVersion(1), MinorVersion(0), PatchNumber(0), rc1).show)

  @Test def incrementsNumbers(): Unit =
    assertEquals("2.0.0", summon[Version.Increment[MajorVersion]].increment(v("1.2.3-rc.1+b")).show)
    assertEquals("1.3.0", summon[Version.Increment[MinorVersion]].increment(v("1.2.3")).show)
    assertEquals("1.2.4", summon[Version.Increment[PatchNumber]].increment(v("1.2.3")).show)
    // A patch increment is expected to drop both the pre-release and the metadata.
    assertEquals("1.0.1", full(summon[Version.Increment[PatchNumber]].increment(v("1.0.0-rc.1+b"))))

  @Test def incrementsPreReleases(): Unit =
    val rc = summon[Version.Increment[PreReleaseClassifier.ReleaseCandidate]]
    val beta = summon[Version.Increment[PreReleaseClassifier.Beta]]
    assertEquals("1.0.0-alpha.0", summon[Version.Increment[PreReleaseClassifier.Alpha]].increment(v("1.0.0")).show)
    assertEquals("1.0.0-rc.2", full(rc.increment(v("1.0.0-rc.1+build"))))
    // From rc, a lower classifier moves on to the next patch at number 0. From alpha, a higher one
    // stays on the same patch. The same classifier without a number is left as is.
    assertEquals("1.0.1-beta.0", beta.increment(v("1.0.0-rc.1")).show)
    assertEquals("1.0.0-beta.0", beta.increment(v("1.0.0-alpha.3")).show)
    assertEquals("1.0.0-beta", beta.increment(v("1.0.0-beta")).show)
    assertEquals("1.0.0-dev.0", summon[Version.Increment[PreReleaseClassifier.Dev]].increment(v("1.0.0")).show)
    assertEquals("1.0.0-milestone.0", summon[Version.Increment[PreReleaseClassifier.Milestone]].increment(v("1.0.0")).show)

  @Test def ordersVersions(): Unit =
    val ordered = List("1.0.0-alpha.1", "1.0.0-beta", "1.0.0-beta.0", "1.0.0-rc.1", "1.0.0", "1.2.3", "1.10.0", "2.0.0")
    // Reversing the list first makes sorted do the work. beta without a number comes before
    // beta.0, as PreRelease's ordering puts None first.
    assertEquals(ordered, ordered.reverse.map(v).sorted.map(_.show))
    assertTrue(v("2.0.0") > v("1.99.99") && v("1.2.3") < v("1.10.0"))
    // compare ignores metadata but == does not, so these versions tie in order yet are unequal.
    assertEquals(0, v("1.0.0+a").compare(v("1.0.0+b")))
    assertFalse(v("1.0.0+a") == v("1.0.0+b"))
    assertTrue(v("1.0.0+a") == v("1.0.0+a"))

  @Test def findsClassifierFromItsType(): Unit =
    assertEquals(PreReleaseClassifier.Beta, summon[Version.PreReleaseClass[PreReleaseClassifier.Beta]].classifier)
