#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout. Installs Debian's aapt and
# android-framework-res first when they are missing (as root; otherwise it says what to install).
set -euo pipefail
cd "$(dirname "$0")/../.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
  else
    echo "Install Debian's aapt and android-framework-res first (sudo apt-get install aapt android-framework-res)" >&2
    exit 1
  fi
fi
mvn -B -ntp test "$@"
