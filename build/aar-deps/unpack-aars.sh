#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in $1/aar-files/{main,test}:
#   main AARs -> $1/aar/<name>/ (res, AndroidManifest.xml, R.txt) and their classes -> $1/classes
#   test-only AARs -> their classes -> $1/test-classes
# and rewrites each res/ for aapt v1 (Debian's aapt): <id name=../> as <item type="id" ../>,
# forward @id/ references as @+id/, no format= on android: attributes in styleables.
set -euo pipefail
t=$1
stamp=$t/aar/.unpacked
if [ -f "$stamp" ] && [ -z "$(find "$t/aar-files" -name '*.aar' -newer "$stamp")" ]; then exit 0; fi
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/aar-test" "$t/classes" "$t/test-classes"
unpack() { # aar, dir, classes dir
    unzip -qo "$1" -d "$2"
    for j in "$2/classes.jar" "$2"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$3"
    done
    rm -f "$2/classes.jar"; rm -rf "$2/libs"
}
for f in "$t"/aar-files/main/*.aar; do unpack "$f" "$t/aar/$(basename "$f" .aar)" "$t/classes"; done
for f in "$t"/aar-files/test/*.aar; do
    [ -f "$t/aar-files/main/$(basename "$f")" ] || unpack "$f" "$t/aar-test/$(basename "$f" .aar)" "$t/test-classes"
done
# Kotlin 2.x module metadata crashes the Kotlin 1.7 reader (room-rxjava2 2.8.4 carries one)
rm -f "$t"/classes/META-INF/room-rxjava2*.kotlin_module
find "$t/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' {} +
find "$t/aar" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
touch "$stamp"
