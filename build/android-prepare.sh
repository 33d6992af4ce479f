#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes into target/classes, and has Debian's aapt compile src/main/res with the AARs'
# resources into target/resources.ap_, making R for the app and for every AAR package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/aars X=target/aar-x G=target/generated-sources/r
rm -rf "$X" "$G" "$T/generated-sources/r-app"
mkdir -p "$X" "$G" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$A"/*.aar; do
  d="$X/$(basename "$f" .aar)"
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs+=("$pkg")
  # the old support libraries (under Facebook's SDK) define the same names as androidx in other
  # formats: their R is made from the androidx resources
  case "$pkg" in android.support.*|android.arch.*) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id -J "$G" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# the app's R goes to a root of its own: the compiler's exclude of the committed R.java (same relative
# path) would drop it too
mkdir -p "$T/generated-sources/r-app"
mv "$G/com/pridatia/PSIRemote/R.java" "$T/generated-sources/r-app/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pridatia.PSIRemote
PROPS
