#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR dependency
# (transitive too) to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar.
#  1. unpack each AAR to target/aar/<scope>/<name>/
#  2. its classes.jar (+ libs/*.jar) -> target/classes (test-scope AARs such as
#     androidx.test:monitor -> target/test-classes), where javac and surefire see them
#  3. aapt: app res/ + assets/ and every AAR's res/ + assets/ -> target/android/resources.ap_,
#     R.java for the app package and each library package (--extra-packages) -> target/generated-sources/r
#  4. Robolectric's com/android/tools/test_config.properties -> target/test-classes
# usage: android-res.sh <project basedir> <project build dir>
set -euo pipefail
BASE=$1
TARGET=$2
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes"

# the app's res/ comes first: aapt gives the first -S precedence, the others are overlays
RES_ARGS=(-S "$BASE/src/main/res")
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS+=(-A "$BASE/src/main/assets")
PKGS=()
for aar in "$TARGET"/aar/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  lib=${aar%.aar}
  rm -rf "$lib"; mkdir -p "$lib"
  unzip -q -o "$aar" -d "$lib"
  classes=$TARGET/classes
  [ "$scope" = test ] && classes=$TARGET/test-classes
  for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then RES_ARGS+=(-S "$lib/res"); fi
  if [ -d "$lib/assets" ] && [ -n "$(ls -A "$lib/assets")" ]; then ASSET_ARGS+=(-A "$lib/assets"); fi
  # a library whose R.txt lists symbols needs its own R class (its bytecode reads <package>.R$...)
  if [ -s "$lib/R.txt" ]; then PKGS+=("$(pkg_of "$lib/AndroidManifest.xml")"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

cp "$MANIFEST" "$OUT/AndroidManifest.xml"
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$OUT/AndroidManifest.xml
android_custom_package=$(pkg_of "$MANIFEST")
PROPS
echo "android-res: $(( ${#RES_ARGS[@]} / 2 )) res dirs, $(( ${#ASSET_ARGS[@]} / 2 )) asset dirs; R.java for $(pkg_of "$MANIFEST") and ${#PKGS[@]} library packages"
