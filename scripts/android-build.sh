#!/usr/bin/env bash
# Android build step, run by Maven (exec-maven-plugin) in generate-sources after the AARs are
# copied to target/aars/<scope>/. Maven puts no AAR on a class path, so this unpacks each AAR's
# classes.jar into target/classes (test-scope AARs into target/test-classes), then runs aapt once
# over the app's and the libraries' resources. That gives R for the app and each library
# (target/generated-sources/r) and the resource APK that Robolectric loads (target/resources.ap_),
# which test_config.properties points Robolectric at.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.brivodex.health.watertracker.waterreminder

rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/classes target/test-classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=target/aar-unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ "$scope" = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=$app_package
PROPERTIES
