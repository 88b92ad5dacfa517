#!/bin/bash
# Makes R and target/resources.ap_ with Debian's aapt, and puts the unpacked AARs' classes on the class paths.
set -e
T=target
mkdir -p $T/aar $T/classes $T/aar-test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
for a in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in $T/aar/*/; do
  dest=$T/classes
  case "$d" in *monitor*|*espresso*) dest=$T/aar-test-classes;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    RES+=(-S "$d"res)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  ${EXTRA:+--extra-packages $EXTRA} -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/aar-test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.w2a.wings.attendanceApp
P
