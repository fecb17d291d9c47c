#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar: their classes go to <target>/classes (so they are on
# the compile and test class path), their res into one aapt call that makes R for the app and each library,
# and the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # AndroidX parts (the Firebase SDKs bring them) repeat the support library's resources under the same
    # names: they get their R class from those, not a second copy.
    case "$name" in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"

printf 'android_resource_apk=%s\nandroid_custom_package=com.garrerex.jumkey\n' "$target/resources.ap_" \
  > "$target/test-classes/com/android/tools/test_config.properties"
