#!/bin/sh
# Unpacks the AARs (classes into the class folders, resources for aapt) and links the app's
# resources with Debian's aapt into R classes and the resource package that Robolectric loads.
# Usage: link-resources.sh TARGET_DIR MAIN_AARS TEST_AARS (AAR lists ':'-separated)
set -e
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res="" packages=""

unpack() { # AAR, its folder, folder for its classes
    rm -rf "$2" && mkdir -p "$2"
    unzip -q -o "$1" -d "$2"
    if [ -f "$2/classes.jar" ]; then unzip -q -o "$2/classes.jar" -d "$3"; fi
}

IFS=:
for aar in $2; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ]; then
        # aapt v1 knows neither <id name=..> in values files nor a format on android: attributes.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
            -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
        res="$res -S $dir/res"
        packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
for aar in $3; do unpack "$aar" "$target/aar/$(basename "$aar" .aar)" "$target/test-classes"; done
unset IFS

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages" >&2

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
