#!/usr/bin/env bash
# Development aid: compiles every source of the app (all of src/main/java, stubs/java and the generated R),
# ignoring the pom's excludes, and prints javac's errors. Run `mvn -q generate-sources` once first.
#   build/check.sh            all errors (to stdout)
#   build/check.sh PATTERN    only the errors in files whose path matches PATTERN (grep -E)
set -u
cd "$(dirname "$0")/.."
out=$(mktemp -d)
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=provided >/dev/null
cp="target/classes:$(cat target/cp.txt)"
find src/main/java stubs/java target/generated-sources/r -name '*.java' ! -name 'R$id.java' > "$out/files"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none --release 17 -implicit:none -d "$out/classes" -cp "$cp" @"$out/files" > "$out/log" 2>&1
if [ $# -gt 0 ]; then
  awk -v pat="$1" '/^[^ ].*\.java:[0-9]+: error:/ {show = ($0 ~ pat)} show' "$out/log"
else
  cat "$out/log"
fi
grep -E '^[0-9]+ errors?$' "$out/log" | tail -1
rm -rf "$out"
