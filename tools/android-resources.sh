#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AndroidX AARs that copy-dependencies put in
# target/aar (classes into target/classes, res kept for aapt), then makes the resource apk and every R
# class with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x
mkdir -p $T/classes $T/aar-x $T/generated-sources/r
res=(-S src/main/res)
pkgs=kr.co.torrorex.iptime_extender
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
    done
    if [ -d "$d/res" ]; then
        # aapt 1 does not read the short form <id name="x"/>
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item name="\1" type="id"/>#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=":$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_
