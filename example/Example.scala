package example

import version.*
import version.Version.Read.given

/**
 * Reads each argument as a version and prints it with each show and its next increments; an argument
 * that does not read prints why. Last, prints all versions read, sorted.
 */
@main def Example(args: String*): Unit =
  val versions = args.toList.flatMap(arg =>
    arg.toVersion match
      case Left(error) =>
        println(s"$arg: ${error.getMessage}")
        None
      case Right(v) =>
        println(s"$arg: ${v.show} | ${Version.Show.Extended.show(v)} | ${Version.Show.Full.show(v)}")
        println(s"  next major ${summon[Version.Increment[MajorVersion]].increment(v).show}" +
          s", minor ${summon[Version.Increment[MinorVersion]].increment(v).show}" +
          s", patch ${summon[Version.Increment[PatchNumber]].increment(v).show}" +
          s", rc ${summon[Version.Increment[PreReleaseClassifier.ReleaseCandidate]].increment(v).show}")
        Some(v)
  )
  println(s"sorted: ${versions.sorted.map(_.show).mkString(" < ")}")
