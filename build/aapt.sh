#!/bin/bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, runs Debian's aapt to write app.thinkai.android.R and target/resources.ap_, writes
# Robolectric's test_config.properties, and fails when an id differs from com/ai/android/R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/aapt
res=()
pkgs=()
for scope in main test; do
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    mkdir -p "$out"
    for aar in "$T"/aar/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$d"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ "$scope" = main ] || continue
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        if [ -d "$d/res" ]; then
            # aapt v1 rejects the short <id name="x"/> tag
            find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$d/res")
        fi
    done
done

rm -rf "$GEN"
mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=app.thinkai.android
EOF

# type/name value, one a line, for every int field of an R.java
ids() {
    awk '/ class [a-z]+ *\{/ { t = $0; sub(/.* class /, "", t); sub(/ *\{.*/, "", t) }
         / static final int [A-Za-z0-9_]+ *=/ { l = $0; sub(/.* int /, "", l); sub(/;.*/, "", l); gsub(/ /, "", l)
                                               split(l, a, "="); print t "/" a[1], tolower(a[2]) }' "$1" | LC_ALL=C sort
}
LC_ALL=C join <(ids src/main/java/com/ai/android/R.java) <(ids "$GEN/app/thinkai/android/R.java") \
    | awk '$2 != $3 { print "aapt.sh: " $1 " is " $3 ", com/ai/android/R.java has " $2; bad = 1 } END { exit bad }'
