#!/usr/bin/env bash
# Maven puts no AAR on a class path. This step, run by the pom in generate-sources, takes the AARs
# that Maven resolved (target/aar-in), jetifies them, unpacks their classes into target/classes and
# runs Debian's aapt over the app's res/ and theirs: it writes com.velrarex.hk.R and each library's R
# (target/generated-sources/r) and the resource apk that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
if [ ! -f $T/aar/.done ] || [ pom.xml -nt $T/aar/.done ]; then
  rm -rf $T/aar $T/aar-x
  for a in $T/aar-in/com.android.support.*.aar; do
    # Jetifier rewrites a support library only without its META-INF version file
    x=$T/aar-s/$(basename "$a"); rm -rf "$x"; mkdir -p "$x/c"
    unzip -qo "$a" -d "$x"; unzip -qo "$x/classes.jar" -d "$x/c"; rm -f "$x"/c/META-INF/*.version "$x/classes.jar"
    jar cfM "$x/classes.jar" -C "$x/c" .; rm -rf "$x/c" "$a"; jar cfM "$a" -C "$x" .
  done
  java -cp "$T/jetifier/*" build/Jetify.java $T/aar-in $T/aar
  mkdir -p $T/aar-x $T/classes
  for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  done
  touch $T/aar/.done
fi
S=(); P=()
for d in $T/aar-x/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $T/generated-sources/r
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -F $T/resources.ap_
# Robolectric reads the manifest, the resource apk and the assets from here (binary resources mode)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velrarex.hk
EOP
