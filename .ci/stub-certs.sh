# Points the app's .example servers at this machine for runs and tests: a hosts file for the JVM
# (-Djdk.net.hosts.file) and a key pair for the stub's HTTPS server (stubs/server), whose certificate
# the trust store (-Djavax.net.ssl.trustStore) holds.
set -e
mkdir -p target
printf '127.0.0.1 localhost api.checkin-service.example api.emergency-service.example local.services.example webview-home.example\n' > target/hosts
if [ ! -f target/trust.jks ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 365 -dname CN=stub \
    -ext SAN=dns:api.checkin-service.example,dns:api.emergency-service.example,dns:local.services.example,dns:webview-home.example \
    -keystore target/stub.jks -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore target/stub.jks -storepass changeit -rfc -file target/stub.pem
  keytool -importcert -noprompt -alias stub -file target/stub.pem -keystore target/trust.jks -storepass changeit
fi
