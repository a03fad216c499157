#!/usr/bin/env bash
# Builds the MIDlet and starts it in MicroEmulator's window (240x320 device), together with the
# studio server stand-in from stubs/ on 127.0.0.1, which the MIDlet reaches through the JVM's proxy.
# Usage: ./start.sh [port]
set -e
cd "$(dirname "$0")"
port=${1:-8080}
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp target/test-classes studio.StudioServer "$port" &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$(cat target/classpath.txt)" \
    org.microemu.app.Main --device org/microemu/device/large/device.xml \
    --appclasspath target/classes game.GameMIDlet
