#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to target/aar, puts each
# classes.jar on the class path (target/classes), and compiles the app's resources with theirs by Debian's aapt,
# which writes R for the app and every AAR package and the resource apk target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
res=()
pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# the stand-ins under stubs/ bring their own resources, with R for each package that stubs/res-packages names
if [ -d stubs/res ]; then res=(-S stubs/res "${res[@]}"); pkgs+=($(cat stubs/res-packages)); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
