#!/usr/bin/env bash
# Puts each unpacked AAR's classes on the class path and links the app's resources with theirs:
# aapt writes R for the app's package and, with --extra-packages, for every library's package,
# and the binary resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar="$target/aar/$name/"
  [ "$file" -nt "$aar" ] && rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  out="$target/classes"
  case "$name" in monitor) out="$target/test-classes" ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  # aapt knows ids only as <item type="id">, and unitless dimensions only as float items
  [ -d "$aar"res ] && res_args+=(-S "$aar"res) &&
    find "$aar"res -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' \
      -e 's/<dimen name=\("[^"]*"\)>\([0-9.]*\)<\/dimen>/<item type="dimen" format="float" name=\1>\2<\/item>/g' {} +
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"
