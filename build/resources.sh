#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR that copy-dependencies put in aar/, puts its
# classes into classes/, and makes R (generated-sources/r) and the resource apk (resources.ap_)
# with aapt from the app's res/ first and every AAR's res/. $1 is the framework-res.apk to link.
set -eo pipefail
app=$(dirname "$0")/..
mkdir -p classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$app/src/main/AndroidManifest.xml" -S "$app/src/main/res" "${res[@]}" \
  -I "$1" --extra-packages "$extra" -J generated-sources/r -F resources.ap_ 2>&1 | { grep -v 'nothing matches overlay' || true; }
