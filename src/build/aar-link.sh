#!/bin/bash
# Unpack AARs, put their classes on the class paths and link all res with aapt (v1).
# usage: aar-link.sh TARGET_DIR BASEDIR
set -euo pipefail
T=$1; B=$2
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=(); P=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in "$T"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    # aar-files/test holds every AAR of the test class path: skip the ones main already has
    [ $scope = test ] && [ -e "$T/aar-files/main/$(basename "$f")" ] && continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    # classes.jar (and any libs/*.jar) go straight into the output dir, which javac and surefire already use
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ $scope = test ] && continue
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] && S+=(-S "$d/res")
  done
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${S[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.valriria.videostatus
P
