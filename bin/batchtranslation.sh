#!/bin/bash
# Submits the tasks of a batch XML file over RMI and writes a report, e.g.
#   bin/batchtranslation.sh -f home/samples/batch.xml [-r report.txt] [-u test -p test]
# Settings in home/conf/transclient.properties; reports go to home/reports/ unless -r names a file.
cd "$(dirname "$0")/.." || exit 1
exec java -cp "target/classes:target/lib/*" -Djava.rmi.server.hostname=localhost -Dtransclient.home=home \
    com.teamcenter.tstk.client.translation.batch.BatchTranslation "$@"
