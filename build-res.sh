#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes beside the app's,
# makes R and the resource apk with aapt, and tells Robolectric where they are.
# Run by the pom in target/: build-res.sh BASEDIR FRAMEWORK_RES
set -e
base=$1
rm -rf aar generated-sources/r
mkdir -p aar generated-sources/r classes test-classes/com/android/tools
res=''; assets=''; pkgs=''
for f in aar-files/*.aar; do
    d=aar/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -d "$d/assets" ] && assets="$assets -A $d/assets"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d classes
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res -A "$base/src/main/assets" $assets -I "$2" -J generated-sources/r \
    -F resources.ap_ --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.taltevia.soccer24.app\n' \
    "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
