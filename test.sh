#!/bin/sh
# Installs what the tests need when it is missing (Debian's aapt, android-framework-res and
# mariadb-server), starts MariaDB on loopback for the MySQL and Web tests, builds and runs all tests.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v mariadbd >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res mariadb-server >/dev/null
fi
export MYSQL_HOST=${MYSQL_HOST:-127.0.0.1} MYSQL_PORT=${MYSQL_PORT:-3307} MYSQL_USER=${MYSQL_USER:-arb} MYSQL_PASSWORD=${MYSQL_PASSWORD:-arbpass}
DB=$PWD/target/mariadb
rm -rf "$DB" && mkdir -p "$DB"
mariadb-install-db --no-defaults --datadir="$DB/data" --user=root --auth-root-authentication-method=normal --skip-test-db >/dev/null
mariadbd --no-defaults --user=root --datadir="$DB/data" --bind-address="$MYSQL_HOST" --port="$MYSQL_PORT" --socket="$DB/sock" \
  --pid-file="$DB/pid" --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci >"$DB/log" 2>&1 &
trap 'kill $(cat "$DB/pid")' EXIT
for i in $(seq 60); do
  mariadb-admin --no-defaults --protocol=tcp -h"$MYSQL_HOST" -P"$MYSQL_PORT" -uroot status >/dev/null 2>&1 && break
  sleep 0.5
done
mariadb --no-defaults --protocol=tcp -h"$MYSQL_HOST" -P"$MYSQL_PORT" -uroot \
  -e "CREATE USER '$MYSQL_USER'@'%' IDENTIFIED BY '$MYSQL_PASSWORD'; GRANT ALL PRIVILEGES ON *.* TO '$MYSQL_USER'@'%';"
mvn -B -q test
