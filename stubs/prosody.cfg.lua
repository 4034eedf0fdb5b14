-- Replacement of the app's outside XMPP server: Debian's prosody on loopback, started and stopped
-- by stubs/servers.sh, which exports DRABEVIO_RUN (the run folder under target/) and makes the
-- certificate. The virtual host is the service name common/XmppHandler gives its connection
-- ("Birdieview", which prosody reads in lower case). Accounts are made by the replacement web API
-- server (stubs/server) through prosodyctl when the app creates an account.
local run = ENV_DRABEVIO_RUN or "target/servers"

run_as_root = true
pidfile = run .. "/prosody-own.pid"
data_path = run .. "/prosody-data"
log = { info = run .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_DRABEVIO_XMPP_PORT) or 5222 }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "offline" }
modules_disabled = { "s2s" }
authentication = "internal_hashed"
storage = "internal"
c2s_require_encryption = true
allow_registration = false
certificates = run
ssl = { certificate = run .. "/cert.pem", key = run .. "/key.pem" }

VirtualHost "birdieview"
