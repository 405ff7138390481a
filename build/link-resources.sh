#!/usr/bin/env bash
# Unpacks every AAR copied to target/aar-files under target/aars/<artifactId>, then links the app's res/ with the res/ of every unpacked AAR (target/aars/*) by Debian's aapt:
# writes R.java for the app and for each library package under target/generated-sources/r,
# and the resources APK target/resources.ap_ that Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
out=target/generated-sources/r
mkdir -p "$out" "$aars"
for aar in target/aar-files/*.aar; do
  lib="$aars/$(basename "$aar" .aar)"
  if [ ! -d "$lib" ] || [ "$aar" -nt "$lib" ]; then
    rm -rf "$lib"; mkdir -p "$lib"; (cd "$lib" && unzip -q -o "../../../$aar")
  fi
done
res_args=(); packages=()
for dir in "$aars"/*/; do
  lib=${dir%/}
  [ -f "$lib/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    # Debian's aapt does not know the <id name="..."/> tag: write it as an item.
    grep -rl '<id name=' "$lib/res/values" 2>/dev/null | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' || true
    res_args+=(-S "$lib/res")
  fi
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F target/resources.ap_ --extra-packages "$extra"
