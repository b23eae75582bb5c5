#!/usr/bin/env bash
# Stand-in for the Janis DVD (a device, read by janus.gui.connection.wizard.ConnectionWizardDVD):
# builds a folder laid out as the wizard expects, from the project's samples, with the project's
# own importer (janus.format.tools.Import) and the CINDA stand-in script:
#   <dir>/database/janis.mv.db   local base (ENDF, NUBASE) : jdbc:h2:<dir>/database/janis, janis/janis
#   <dir>/database/exfor.mv.db   local base (EXFOR)        : jdbc:h2:<dir>/database/exfor, janis/janis
#   <dir>/database/cinda.mv.db   CINDA (src/main/resources/sql/cinda.sql) : jdbc:h2:<dir>/database/cinda, cinda/cinda
#   <dir>/data/JEFF_31, NUBASE, EXFOR   the sample files the bases point at (root <dir>/data)
#   <dir>/data/<the other libraries the wizard copies>   empty
# Usage: stubs/make-dvd.sh <dir>   (after the build: target/classes and cp.txt at the repository
# root, or the classpath in $CP). Then give <dir> as the DVD drive in "Load bases from DVD".
set -euo pipefail
[ $# -eq 1 ] || { echo "usage: $0 <dvd-folder>" >&2; exit 2; }
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
CP=${CP:-$root/target/classes:$(cat "$root/cp.txt")}
mkdir -p "$1"
dvd=$(cd "$1" && pwd)
[ ! -e "$dvd/database" ] || { echo "$dvd/database exists already" >&2; exit 1; }
samples=$root/src/test/resources

mkdir -p "$dvd/database"
for d in FENDL_21 JEF_22 BROND_22 ENDFB_VI.8 NUBASE JEFF_31 JEFF_30 JEFF-3.0A JENDL_33 ENDFB_VII.0 CENDL_21 EXFOR; do
  mkdir -p "$dvd/data/$d"
done
cp "$samples/janus/format/endf/endf-minimal.endf" "$dvd/data/JEFF_31/"
cp "$samples/janus/format/nubase/nubase-minimal.asc" "$dvd/data/NUBASE/"
cp "$samples/exfor-minimal.x4" "$dvd/data/EXFOR/"

import() { # <base name> <format> [<evaluation>] <file>  (the importer exits 0 whatever happens)
  local base=$1; shift
  java -Djava.awt.headless=true -cp "$CP" janus.format.tools.Import \
    "LOCAL:label=DVD|jdbc.url=jdbc:h2:$dvd/database/$base|jdbc.user=janis|jdbc.password=janis|root=$dvd/data" "$@" \
    | tee "$dvd/import.out"
  grep -q "^Import end : done" "$dvd/import.out" || { echo "import into database/$base failed" >&2; exit 1; }
  rm "$dvd/import.out"
}
import janis ENDF JEFF_31 "$dvd/data/JEFF_31/endf-minimal.endf"
import janis NUBASE NUBASE "$dvd/data/NUBASE/nubase-minimal.asc"
import exfor EXFOR "$dvd/data/EXFOR/exfor-minimal.x4"
java -cp "$CP" org.h2.tools.RunScript -url "jdbc:h2:$dvd/database/cinda" -user cinda -password cinda \
  -script "$here/src/main/resources/sql/cinda.sql"

for b in janis exfor cinda; do
  [ -f "$dvd/database/$b.mv.db" ] || { echo "database/$b was not made" >&2; exit 1; }
done
echo "DVD folder ready: $dvd"
