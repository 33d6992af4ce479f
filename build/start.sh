#!/usr/bin/env bash
# The host start: builds the app and runs it under Robolectric from its launcher, with the server and
# box stand-ins; reads one command a line from standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt \
  -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" standin.host.Start
