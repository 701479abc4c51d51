#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources (pom.xml, exec-maven-plugin):
# unzips the AARs that copy-dependencies put in target/aars, puts their classes on the class path
# (androidx.test's in target/test-libs, on the test class path only), makes R with Debian's aapt from src/main/res and
# the AARs' res/ (src/main/assets packed with them), and writes the test_config.properties through which Robolectric finds the apk.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/test-libs" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case $name in
        monitor-*|espresso-*) into=$target/test-libs; test_only=1 ;;
        *) into=$target/classes; test_only=0 ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$into" -x 'META-INF/*' 2>/dev/null || true
    [ "$test_only" = 1 ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
packages+=(nyk.gf.com.nyklib)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/nordevel.apk" \
    --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/nordevel.apk
android_custom_package=com.nordevel
PROPS
