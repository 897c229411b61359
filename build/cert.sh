#!/usr/bin/env bash
# Makes the loopback certificate for *.merge.test: the stub servers' key store and the client JVM's trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
store=target/merge-test.jks
trust=target/merge-test-trust.jks
[ -f "$store" ] && [ -f "$trust" ] && exit 0
mkdir -p target
rm -f "$store" "$trust" target/merge-test.cer
keytool -genkeypair -noprompt -alias merge -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=*.merge.test" -ext "SAN=dns:*.merge.test,dns:merge.test,dns:localhost,ip:127.0.0.1" \
    -keystore "$store" -storetype JKS -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias merge -keystore "$store" -storepass changeit -file target/merge-test.cer
keytool -importcert -noprompt -alias merge -file target/merge-test.cer -keystore "$trust" -storetype JKS -storepass changeit
