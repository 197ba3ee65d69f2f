#!/usr/bin/env bash
# tools/android-res.sh - called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied the AARs to target/aar/{main,test}/*.aar.
#   $1 project dir   $2 build dir (target)   $3 framework-res.apk   $4 own packages (a:b:c)
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=$3; OWN_PKGS=$4
EXP=$OUT/aar/exploded
rm -rf "$EXP" "$OUT/generated-sources/r"
mkdir -p "$EXP" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$OUT/generated-sources/r"

res_args=(); pkgs=()
explode() {  # $1 = aar file, $2 = classes dir it feeds
  local aar=$1 name dir
  name=$(basename "$aar" .aar); dir=$EXP/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  # library classes (classes.jar + libs/*.jar) go straight into target/classes or target/test-classes
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  [ "$2" = "$OUT/classes" ] || return 0   # test-only AARs: classes only
  # resources: one -S per AAR that has any; R class for the AAR's package if it has symbols
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $(ls "$OUT"/aar/main/*.aar | sort); do explode "$aar" "$OUT/classes"; done
# test scope: only AARs that are not already in main (androidx.test:monitor, espresso-idling-resource)
for aar in $(ls "$OUT"/aar/test/*.aar 2>/dev/null | sort); do
  [ -f "$OUT/aar/main/$(basename "$aar")" ] || explode "$aar" "$OUT/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | tr ':' '\n' | sort -u | paste -sd: -)
[ -n "$OWN_PKGS" ] && extra="$extra:$OWN_PKGS"

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

AAPT=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK"
  -S "$BASE/src/main/res" "${res_args[@]}"
  "${ASSETS[@]}"
  --extra-packages "$extra"
  -J "$OUT/generated-sources/r"
  -F "$OUT/resources.ap_")
"${AAPT[@]}" || { echo "FAILED: ${AAPT[*]}" >&2; exit 1; }

# Robolectric 4.18.1 (binary resources) reads these three keys from the test class path;
# android_merged_resources / android_merged_assets are no longer read (assets come from the APK)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
