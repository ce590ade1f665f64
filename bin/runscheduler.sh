#!/usr/bin/env bash
# Starts the scheduler; with -stop or -ping, stops or pings the running one.
cd "$(dirname "$0")/.." || exit 1
exec java -Djava.rmi.server.hostname=localhost -Djava.security.manager=allow -Djava.security.policy=home/conf/scheduler.policy \
    -Dtransscheduler.home=home -cp "target/classes:target/lib/*" \
    com.teamcenter.tstk.server.translation.scheduler.impl.TransSchedulerModuleQueue "$@"
