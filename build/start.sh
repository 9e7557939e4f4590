#!/usr/bin/env bash
# The start: builds the app and runs StartTest, which starts the stand-in server in-process and runs the app's
# Application and launcher activity under Robolectric, printing what the first screen shows.
#   bash build/start.sh [extra Maven arguments]     port: MELNOFEN_PORT (default 8089)
set -uo pipefail
cd "$(dirname "$0")/.."
port=${MELNOFEN_PORT:-8089}
log=$(mktemp)
if mvn -B -q test -Dtest=StartTest "-Dmelnofen.server=http://127.0.0.1:$port" "$@" >"$log" 2>&1; then
  grep -E '^(\[stand-in server\] listening|First screen|Home tab)' "$log"
else
  tail -60 "$log"
  exit 1
fi
