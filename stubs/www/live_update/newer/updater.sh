#!/bin/sh
# Stand-in for the live-update installer (an outside program), started by the update check when
# the user accepts a newer version: records the request and the arguments Janis was run with in
# target/janis_updates.log (under the working directory, stubs/) and installs nothing.
mkdir -p target
echo "$(date -u '+%Y-%m-%dT%H:%M:%SZ') update to 5.4.637 requested; restart arguments: $*" >> target/janis_updates.log
