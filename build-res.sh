#!/bin/sh
# Run by Maven at generate-sources: unpacks the AAR dependencies' classes into target/classes, links
# the app's resources with theirs through aapt (R classes and target/resources.ap_), and points
# Robolectric at the result.
set -e
T=target
G=$T/generated-sources/r
mkdir -p "$G" "$T/classes" "$T/test-classes/com/android/tools"
RES=""
PKGS=""
for aar in "$T"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    [ -d "$dir/res" ] && RES="$RES -S $dir/res"
    [ -s "$dir/R.txt" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F "$T/resources.ap_" \
    --extra-packages "${PKGS#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.fennevan.school.parents\n' \
    "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
