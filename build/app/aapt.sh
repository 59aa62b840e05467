#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt (v1) against Debian's framework-res.apk (API 29):
# - the resource table + manifest -> $2/resources.ap_ (read by Robolectric through test_config.properties);
# - R.java for uk.co.solrinex and net.lottery.northcarolina -> $2/generated-sources/r;
# - for every AAR package whose code reads its R, a small R whose inner classes extend uk.co.solrinex.R's
#   (the JVM finds the inherited static fields, so the AARs' compiled code links against them).
# androidx.recyclerview and com.google.android.play.core.client keep the R.java given in src/main/java.
# Usage: aapt.sh <repo root> <target dir> <build/aar-deps/target/aar>
set -euo pipefail
root=$(realpath "$1"); t=$(realpath -m "$2"); aars=$(realpath "$3")
out=$t/generated-sources/r; ap=$t/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk
if [ -f "$ap" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$aars/.unpacked" -newer "$ap" | head -1)" ]; then exit 0; fi
given='androidx.recyclerview com.google.android.play.core.client'
res=(-S "$root/src/main/res"); pkgs=(net.lottery.northcarolina)
for d in "$aars"/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        case " $given uk.co.solrinex ${pkgs[*]} " in *" $p "*) ;; *) pkgs+=("$p") ;; esac
    fi
done
rm -rf "$out" "$ap"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    -J "$out" -F "$ap" --custom-package uk.co.solrinex --extra-packages "${pkgs[0]}"
main=$out/uk/co/solrinex/R.java
sed -i 's/public static final class/public static class/' "$main"
inner=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$main")
for p in "${pkgs[@]:1}"; do
    mkdir -p "$out/${p//.//}"
    { echo "package $p;"; echo "public final class R {"
      for c in $inner; do echo "    public static final class $c extends uk.co.solrinex.R.$c {}"; done
      echo "}"; } > "$out/${p//.//}/R.java"
done
