#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called by the pom: android.sh TARGET FRAMEWORK_APK
# 1. Unpacks each AAR from TARGET/aar-files into TARGET/aar/NAME and its classes into TARGET/classes.
# 2. Links src/main/res with the AARs' resources through Debian's aapt: R.java for the app and for each
#    library package (TARGET/generated-sources/r), and TARGET/resources.ap_, the binary resources,
#    assets and manifest that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$file" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$file")
    # Debian's aapt is aapt1: it takes <item type="id"> for aapt2's <id>, no format on a styleable's
    # android: attributes, and ids that a layout names before it declares them from a values file.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    fi
    if [ -f "$dir/R.txt" ] && [ -d "$dir/res/values" ]; then
      { grep -rhoE 'type="id" name="[^"]*"' "$dir"/res/values* || true; } | sed 's/.*name="\(.*\)"/\1/' \
        | sort -u > "$dir/ids-declared"
      { echo '<resources>'
        sed -n 's/^int id \([^ ]*\) .*/\1/p' "$dir/R.txt" | sort -u | comm -23 - "$dir/ids-declared" \
          | sed 's/.*/<item type="id" name="&"\/>/'
        echo '</resources>'; } > "$dir/res/values/aapt-ids.xml"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF); fi
    done
  fi
done
res=(-S "$root/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | grep . | sort -u | paste -sd: -)
assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
