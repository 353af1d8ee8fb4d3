package version

/**
 * The numbers of a [[Version]]: each is an Int that prints as itself, starts at 0 and is ordered as an Int,
 * but one kind cannot stand for another, ie: a [[MinorVersion]] is not a [[MajorVersion]].
 */
opaque type MajorVersion = Int
object MajorVersion:
  inline def apply(n: Int): MajorVersion = n
  inline def minimumValue: MajorVersion = 0
  extension (n: MajorVersion) inline def +(m: Int): MajorVersion = n + m
  given Ordering[MajorVersion] = Ordering.Int

/** The MINOR part of a [[Version]], ie: 2 in 1.2.3. */
opaque type MinorVersion = Int
object MinorVersion:
  inline def apply(n: Int): MinorVersion = n
  inline def minimumValue: MinorVersion = 0
  extension (n: MinorVersion) inline def +(m: Int): MinorVersion = n + m
  given Ordering[MinorVersion] = Ordering.Int

/** The PATCH part of a [[Version]], ie: 3 in 1.2.3. */
opaque type PatchNumber = Int
object PatchNumber:
  inline def apply(n: Int): PatchNumber = n
  inline def minimumValue: PatchNumber = 0
  extension (n: PatchNumber) inline def +(m: Int): PatchNumber = n + m
  given Ordering[PatchNumber] = Ordering.Int

/** The number of a [[PreRelease]], ie: 1 in 1.0.0-rc.1. */
opaque type PreReleaseNumber = Int
object PreReleaseNumber:
  inline def apply(n: Int): PreReleaseNumber = n
  inline def minimumValue: PreReleaseNumber = 0
  extension (n: PreReleaseNumber) inline def +(m: Int): PreReleaseNumber = n + m
  given Ordering[PreReleaseNumber] = Ordering.Int
