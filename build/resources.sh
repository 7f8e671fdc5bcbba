#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes onto the class path, res/ into aapt) and runs
# Debian's aapt once over the app's resources and theirs: R for every package and the resource
# apk that Robolectric reads. Called by Maven in generate-sources with the framework apk's path.
set -euo pipefail
framework=$1
target=${2:-target}
gen=$target/generated-sources/r
rm -rf "$gen" "$target/aar-unpacked"
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$target/aar-unpacked"
res_args=(-S src/main/res)
packages=org.wysaid.library
for scope in compile runtime test; do
  dir=$target/aars/$scope
  [ -d "$dir" ] || continue
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$dir"/*.aar; do
    name=$(basename "$aar" .aar)
    x=$target/aar-unpacked/$name
    unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
    for jar in "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
    if [ "$scope" != test ] && [ -d "$x/res" ]; then
      res_args+=(-S "$x/res")
      if [ -s "$x/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
        packages=$packages:$pkg
      fi
    fi
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
# The app's own jd2/Manifest.java holds the permission class that aapt writes again.
find "$gen" -name Manifest.java -delete
