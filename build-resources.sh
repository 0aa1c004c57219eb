#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar and links all resources with aapt into
# target/resources.ap_ and the R classes in target/generated-sources/r.
set -e
T=target
rm -rf "$T/aar-unpacked" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/assets" "$T/classes" "$T/generated-sources/r"
RES=()
PACKAGES=()
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    [ -d "$dir/res" ] && RES+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -s "$dir/R.txt" ] && [ "$package" != "androidx.core" ]; then
        PACKAGES+=("$package")
    fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES[@]}" -A "$T/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    ${EXTRA:+--extra-packages "$EXTRA"} -J "$T/generated-sources/r" -F "$T/resources.ap_"
