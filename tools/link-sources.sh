#!/usr/bin/env bash
# Links the sources that are in the build into one folder: every file of src/main/java except the
# pending ones (pom.xml's pending.sources, less its !globs and -Dextra.sources), and every file of stubs/.
# Usage: link-sources.sh OUT "pending globs" "extra globs"   (globs comma-separated, relative to src/main/java)
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
IFS=', '$'\n' read -r -d '' -a pending <<< "${2:-}" || true
IFS=', '$'\n' read -r -d '' -a extra <<< "${3:-}" || true
matches() { local p; for p in "${@:2}"; do [[ -n $p && $p != !* && $1 == $p ]] && return 0; done; return 1; }
kept() { local p; for p in "${@:2}"; do [[ $p == !* && $1 == ${p#!} ]] && return 0; done; return 1; }
rm -rf "$out" && mkdir -p "$out"
link() { mkdir -p "$out/$(dirname "$2")"; ln -s "$PWD/$1/$2" "$out/$2"; }
(cd src/main/java && find . -type f -name '*.java' -o -type f -name '*.kt') | sed 's#^\./##' | while read -r f; do
  if matches "$f" "${pending[@]}" && ! kept "$f" "${pending[@]}" && ! matches "$f" "${extra[@]}"; then continue; fi
  link src/main/java "$f"
done
if [[ -d stubs ]]; then
  (cd stubs && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read -r f; do link stubs "$f"; done
fi
