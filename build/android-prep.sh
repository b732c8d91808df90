#!/usr/bin/env bash
# Called by Maven in generate-sources (see pom.xml). Turns the AARs that
# maven-dependency-plugin copied into target/aar/{main,test} into things a
# plain Java build can use:
#   * each AAR's classes.jar (+ libs/*.jar) unpacked into target/classes (main)
#     or target/test-classes (test-only AARs such as androidx.test:monitor)
#   * R.java for the app and every library package (aapt 1, constant ids)
#   * target/app.ap_ (binary resources + manifest + assets) for Robolectric
#   * com/android/tools/test_config.properties on the test class path
set -euo pipefail
basedir=${1:?basedir}
target="$basedir/target"
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$basedir/src/main/AndroidManifest.xml" | head -1)

command -v "$aapt" >/dev/null || { echo "aapt not found (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing (apt-get install -y android-framework-res)" >&2; exit 1; }

exploded="$target/aar-exploded"
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
pkgs=()
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$exploded/$scope/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$out"
    done
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)
"$aapt" package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  -A "$basedir/src/main/assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/app.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=$app_pkg
PROPS
echo "android-prep: $(echo "$extra" | tr : "\n" | wc -l) library R packages, $(ls "$target/aar/main" | wc -l) main AARs, $(ls "$target/aar/test" 2>/dev/null | wc -l) test AARs"
