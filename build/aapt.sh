#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and runs Debian's aapt over the app's and the
# libraries' resources: R.java for each package, and the resource package that Robolectric loads.
set -euo pipefail
T="$1"; M="$(cd "$(dirname "$0")/.." && pwd)/src/main"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aars/x"
S=(); P=()
for kind in main test; do
  for a in "$T/aars/$kind"/*.aar; do
    d="$T/aars/x/$(basename "$a" .aar)"
    [ -d "$d" ] || unzip -q -o "$a" -d "$d"
    [ $kind = main ] && out="$T/classes" || out="$T/test-classes"
    [ $kind = test ] && [ -f "$T/aars/main/$(basename "$a")" ] && continue
    if [ ! -f "$out/.aar-$(basename "$a")" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }; done
      touch "$out/.aar-$(basename "$a")"
    fi
    if [ $kind = main ] && [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
      S+=(-S "$d/res"); P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$M/AndroidManifest.xml" \
  -S "$M/res" "${S[@]}" -A "$M/assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$M/AndroidManifest.xml" "$T/app.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
