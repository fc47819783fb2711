#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt (see README).
set -euo pipefail
base=$1
target=$2
aars=$target/aar
rm -rf "$aars/x"
mkdir -p "$aars/x" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ "$scope" = test ] && [ -e "$aars/main/$name.aar" ] && continue
        dir=$aars/x/$scope/$name
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? -eq 11 ]; }
        done
        if [ "$scope" = main ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                res+=(-S "$dir/res")
            fi
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
