#!/usr/bin/env bash
# The README's start command: runs StartApp (src/start) under Robolectric against the stub backend,
# with native graphics for the screenshot where Robolectric has them (x86_64).
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=()
if [ "$(uname -m)" = x86_64 ]; then graphics=(-Drobolectric.graphicsMode=NATIVE); fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "${graphics[@]}"
