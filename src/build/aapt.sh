#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and makes R for the app and for each library with resources, plus the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=www.paymonk.com.whitelabelaeps\n' \
  "$PWD/$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
