#!/usr/bin/env bash
# Starts the Swing admin client (needs a display).
cd "$(dirname "$0")/.."
exec java -cp "target/classes:target/lib/*" -Djava.rmi.server.hostname=localhost -Dtransclient.home=home \
    com.teamcenter.tstk.client.translation.ui.TranslationTestUI "$@"
