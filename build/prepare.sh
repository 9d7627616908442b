#!/bin/bash
# Runs in generate-sources: unpacks the AARs, fetches Cordova from npm, and makes both R classes with aapt.
set -e
cd "$(dirname "$0")/.."
OUT=${1:-target}
mkdir -p "$OUT/classes" "$OUT/exploded" "$OUT/generated-sources/r" "$OUT/npm"
RES=()
PKGS=()
for aar in "$OUT"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$OUT/exploded/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$OUT/classes" 2>/dev/null
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$OUT"/test-aar/*.aar; do
    name=$(basename "$aar")
    if [ ! -f "$OUT/aar/$name" ] && [ ! -d "$OUT/exploded-test/$name" ]; then
        mkdir -p "$OUT/exploded-test/$name" "$OUT/test-classes"
        unzip -q -o "$aar" classes.jar -d "$OUT/exploded-test/$name"
        unzip -q -o "$OUT/exploded-test/$name/classes.jar" -d "$OUT/test-classes" 2>/dev/null
    fi
done
for pkg in cordova-android@6.4.0 cordova-plugin-whitelist@1.3.4; do
    name=${pkg%@*}
    if [ ! -d "$OUT/npm/$name/package" ]; then
        mkdir -p "$OUT/npm/$name"
        (cd "$OUT/npm/$name" && npm pack -q "$pkg" >/dev/null && tar xzf ./*.tgz)
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}"):com.eldero.android.jssdklib
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$EXTRA" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
ABS=$(cd "$OUT" && pwd)
mkdir -p "$OUT/classes/com/android/tools"
cat > "$OUT/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$ABS/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.eldero.android.product
PROPS
