#!/usr/bin/env bash
# The run command: boots the app under Robolectric from its manifest and plays a script of user
# actions, one a line (src/test/java/host/RunScript.kt lists them), printing the screen after
# each line and saving a PNG at the end.   Usage: build-tools/run.sh SCRIPT [PNG]
set -euo pipefail
script=$(realpath "${1:?usage: build-tools/run.sh SCRIPT [PNG]}")
png=$(realpath -m "${2:-target/screen.png}")
cd "$(dirname "$0")/.."
mvn -q test -Dtest=RunScript -Dsurefire.failIfNoSpecifiedTests=false -Dscript="$script" -Dpng="$png" \
  2>&1 | grep -v -e '^\[Robolectric\] WARN' -e 'Matching wrappers: \[\]$' -e '^Invalid ID 0x'
