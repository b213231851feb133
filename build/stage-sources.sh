#!/usr/bin/env bash
# Copies src/main/java into target/staged-java, the build's source root, leaving out the files named in the
# list given (one path under src/main/java per line; # starts a comment). /dev/null stages every file.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target/staged-java
rm -rf $t; mkdir -p $t; cp -r src/main/java/. $t/
{ grep -v '^\s*\(#\|$\)' "${1:-build/outside.txt}" || true; } | while read -r f; do rm -f "$t/$f"; done
