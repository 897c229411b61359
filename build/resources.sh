#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources):
# unpacks each AAR's classes.jar into target/classes, then makes R for the app and for every AAR
# package, and the resource APK that Robolectric loads, with Debian's aapt (v1).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res"
res_args=()
packages=()
for file in "$target"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$target/aars/$name"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        rm -rf "$target/aar-res/$name"
        cp -r "$aar/res" "$target/aar-res/$name"
        values="$target/aar-res/$name/values/values.xml"
        if [ -f "$values" ]; then
            # aapt v1 reads neither <id name="x"/> nor a format on android: attrs in declare-styleable
            sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g;
                       s|(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"|\1|g;
                       s|<attr format="[^"]*"[[:space:]]+(name="android:)|<attr \1|g' "$values"
        fi
        res_args+=(-S "$target/aar-res/$name")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    # a package whose R.java the sources already hold keeps that file
    if [ -n "$package" ] && [ ! -f "src/main/java/${package//.//}/R.java" ]; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I "$framework" -A src/main/assets \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
