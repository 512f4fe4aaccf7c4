#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into <target>/aars on the class path (in
# <target>/classes) and compiles the app's resources with theirs: every R class and <target>/resources.ap_.
set -euo pipefail
target="$1"
aars="$target/aar"
rm -rf "$aars" && mkdir -p "$aars" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$aars/$name" 2>/dev/null || true
    for jar in "$aars/$name"/classes.jar "$aars/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"
    done
    if [ -d "$aars/$name/res" ]; then
        # aapt (v1) rejects three forms that newer resource compilers accept.
        find "$aars/$name/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find "$aars/$name/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$aars/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aars/$name/AndroidManifest.xml" | head -1)")
    fi
done
# The project's own R packages besides the manifest's.
packages+=(com.ixrerex.core com.ixrerex.defaultui com.jallelor.sdk)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
