#!/usr/bin/env bash
# Makes the server stand-in's self-signed certificate: its names are the hosts of
# stubs/hosts. Writes stubs/standin/standin.p12 (key and certificate, which StandIn's HTTPS server
# serves) and stubs/standin/truststore.p12 (the certificate alone, which surefire's argLine gives
# the JVM as javax.net.ssl.trustStore). Run it again after adding a host to stubs/hosts.
set -euo pipefail
cd "$(dirname "$0")"
san=$(grep -v '^#' ../hosts | awk '{print "dns:" $2}' | sort -u | paste -sd, -)
rm -f standin.p12 truststore.p12 standin.crt
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 9000 \
    -dname "CN=server stand-in" -ext "SAN=${san},ip:127.0.0.1" \
    -storetype PKCS12 -keystore standin.p12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore standin.p12 -storepass standin -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt \
    -storetype PKCS12 -keystore truststore.p12 -storepass standin
rm -f standin.crt
