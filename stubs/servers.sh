#!/usr/bin/env bash
# Starts / stops the local replacements of the app's outside servers, on loopback only:
# the web API and Google web services replacement (stubs/server, HTTPS) and Debian's prosody (XMPP).
# Usage: stubs/servers.sh start|stop|status
# Makes under target/servers/ a self-signed certificate (cert.pem, key.pem, server.p12) and the
# trust store truststore.jks (password changeit) that the JVM is pointed at with
# -Djavax.net.ssl.trustStore. Codes that would go out by SMS or e-mail: target/servers/api.log.
# Ports: DRABEVIO_API_PORT (default 8250), DRABEVIO_XMPP_PORT (default 5222, the app's).
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
RUN="$ROOT/target/servers"
API_PORT="${DRABEVIO_API_PORT:-8250}"
export DRABEVIO_RUN="$RUN" DRABEVIO_XMPP_PORT="${DRABEVIO_XMPP_PORT:-5222}"
CFG="$ROOT/stubs/prosody.cfg.lua"

alive() { [ -f "$RUN/$1.pid" ] && kill -0 "$(cat "$RUN/$1.pid")" 2>/dev/null; }
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

stop_one() {
  if alive "$1"; then
    local pid; pid="$(cat "$RUN/$1.pid")"; kill "$pid"
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
  fi
  rm -f "$RUN/$1.pid"
}

start() {
  mkdir -p "$RUN/classes" "$RUN/prosody-data"
  if [ ! -f "$RUN/truststore.jks" ]; then
    rm -f "$RUN/server.p12"
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=birdieview" \
      -ext "SAN=ip:127.0.0.1,dns:localhost,dns:birdieview" -keystore "$RUN/server.p12" -storetype PKCS12 \
      -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -rfc -alias server -keystore "$RUN/server.p12" -storepass changeit > "$RUN/cert.pem" 2>/dev/null
    openssl pkcs12 -in "$RUN/server.p12" -nocerts -nodes -passin pass:changeit 2>/dev/null \
      | openssl pkey -out "$RUN/key.pem"
    keytool -importcert -noprompt -alias birdieview -file "$RUN/cert.pem" -keystore "$RUN/truststore.jks" \
      -storetype JKS -storepass changeit >/dev/null 2>&1
  fi
  if ! alive prosody; then
    rm -rf "$RUN/prosody-data"; mkdir -p "$RUN/prosody-data" # the web API's store starts empty too
    (cd "$RUN" && exec nohup prosody -F --config "$CFG" >"$RUN/prosody.out" 2>&1) &
    echo $! > "$RUN/prosody.pid"
  fi
  if ! alive api; then
    if [ -n "$(find "$ROOT/stubs/server" -name '*.java' -newer "$RUN/classes/ApiServer.class" 2>/dev/null)" ] \
        || [ ! -f "$RUN/classes/ApiServer.class" ]; then
      javac -d "$RUN/classes" "$ROOT"/stubs/server/*.java
    fi
    (exec nohup java -Dapi.port="$API_PORT" -Dapi.keystore="$RUN/server.p12" -Dapi.places="$ROOT/stubs/server/places.tsv" \
      -Dapi.prosody="$CFG" -Dapi.log="$RUN/api.log" -cp "$RUN/classes" ApiServer >"$RUN/api.out" 2>&1) &
    echo $! > "$RUN/api.pid"
  fi
  for _ in $(seq 150); do
    if port_open "$DRABEVIO_XMPP_PORT" && curl -sf --cacert "$RUN/cert.pem" -o /dev/null \
        "https://127.0.0.1:$API_PORT/maps/api/geocode/json?latlng=0,0"; then
      echo "servers up: web API https://127.0.0.1:$API_PORT (-Ddrabevio.host=127.0.0.1:$API_PORT), XMPP 127.0.0.1:$DRABEVIO_XMPP_PORT"
      return 0
    fi
    alive prosody || { cat "$RUN/prosody.out" "$RUN/prosody.log" 2>/dev/null >&2; echo "prosody did not start" >&2; stop; exit 1; }
    alive api || { cat "$RUN/api.out" >&2; echo "web API server did not start" >&2; stop; exit 1; }
    sleep 0.2
  done
  echo "servers did not answer within 30 s" >&2; stop; exit 1
}

stop() { stop_one api; stop_one prosody; }

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  status) alive api && alive prosody && echo running || { echo stopped; exit 1; } ;;
  *) echo "usage: $0 start|stop|status" >&2; exit 2 ;;
esac
