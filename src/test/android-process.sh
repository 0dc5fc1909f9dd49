#!/bin/bash
# Runs the test JVM under the app's process name, as Android names an app's main process after its
# package: MySJQApplication reads /proc/self/cmdline and sets up Koin and the SDKs only there.
exec -a "com.xd.clear.moment
" "${JAVA_HOME:-/usr}/bin/java" "$@"
