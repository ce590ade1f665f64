#!/bin/bash
# Starts the translation module stand-in; settings in home/conf/transmodule.properties
# (or the file given as argument).
cd "$(dirname "$0")/.." || exit 1
exec java -cp "target/classes:target/lib/*" -Djava.rmi.server.hostname=localhost -Dtransscheduler.home=home \
    com.teamcenter.tstk.server.translation.module.impl.TranslationModuleImpl "$@"
