#!/bin/bash
# Starts the dispatcher HTTP server stand-in on http://localhost:8080; settings in
# home/conf/httpserver.properties (or the file given as argument).
cd "$(dirname "$0")/.." || exit 1
exec java -cp "target/classes:target/lib/*" -Djava.rmi.server.hostname=localhost -Dtransscheduler.home=home \
    com.teamcenter.tstk.server.translation.servlet.DispatcherServer "$@"
