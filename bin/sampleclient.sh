#!/bin/bash
# Submits one translation over RMI, e.g.
#   bin/sampleclient.sh -service tojt -maininput /path/to/part.prt [-provider SIEMENS] [-u test] [-testapi]
# Settings in home/conf/transclient.properties; the result lands in home/staging/<user>/<task id>/result/.
cd "$(dirname "$0")/.." || exit 1
exec java -cp "target/classes:target/lib/*" -Djava.rmi.server.hostname=localhost -Dtransclient.home=home \
    com.teamcenter.tstk.client.translation.samples.SampleClient "$@"
