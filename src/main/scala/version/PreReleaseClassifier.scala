package version

/**
 * The classifier of a [[PreRelease]], ranked from lowest to highest in the order of its cases.
 */
enum PreReleaseClassifier:
  case Dev, Milestone, Alpha, Beta, ReleaseCandidate, Snapshot

object PreReleaseClassifier:
  // Each case also names its own type, ie: Increment[PreReleaseClassifier.Alpha], so the givens stay apart.
  type Dev = Dev.type
  type Milestone = Milestone.type
  type Alpha = Alpha.type
  type Beta = Beta.type
  type ReleaseCandidate = ReleaseCandidate.type
  type Snapshot = Snapshot.type
