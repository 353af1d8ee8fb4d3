package version

/**
 * What the numbers of a [[Version]] share: each is built from an Int, prints as it, starts at 0, adds to it and
 * is ordered as it, but one kind cannot stand for another, ie: a [[MinorVersion]] is not a [[MajorVersion]].
 */
sealed trait IntNumber[N](using int: Int =:= N):
  def apply(n: Int): N = int(n)
  def minimumValue: N = int(0)
  extension (n: N) def +(m: Int): N = int(int.flip(n) + m)
  given Ordering[N] = Ordering.Int.on(int.flip)

/** The MAJOR part of a [[Version]], ie: 1 in 1.2.3. */
opaque type MajorVersion = Int
object MajorVersion extends IntNumber[MajorVersion]

/** The MINOR part of a [[Version]], ie: 2 in 1.2.3. */
opaque type MinorVersion = Int
object MinorVersion extends IntNumber[MinorVersion]

/** The PATCH part of a [[Version]], ie: 3 in 1.2.3. */
opaque type PatchNumber = Int
object PatchNumber extends IntNumber[PatchNumber]

/** The number of a [[PreRelease]], ie: 1 in 1.0.0-rc.1. */
opaque type PreReleaseNumber = Int
object PreReleaseNumber extends IntNumber[PreReleaseNumber]
