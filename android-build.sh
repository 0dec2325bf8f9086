#!/usr/bin/env bash
# Unpacks the AARs (Maven puts none on a class path): their classes go into target/classes.
# Then aapt makes R.java of the app and of each AAR that has resources, and the resource
# package that Robolectric loads; last, the test config that points Robolectric at them.
# Usage: android-build.sh <folder of copied AARs> <R source dir> <target dir>
set -euo pipefail
aars=$1; gen=$2; target=$3
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
args=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
        done
    fi
    [ -d "$dir/res" ] || continue
    args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --auto-add-overlay --extra-packages "$extra" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.talsalin.android.app
PROPS
