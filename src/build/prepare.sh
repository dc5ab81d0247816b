#!/usr/bin/env bash
# Unpacks the AAR/apklib dependencies that Maven copied to target/aar-files, puts their classes on
# the class paths, makes R.java for the app and for every library with resources, writes the
# resource package (target/resources.ap_) and the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/../.."
top=$PWD
mkdir -p target/aars target/classes target/test-libs target/test-classes/com/android/tools src/main/assets
for f in target/aar-files/*.aar target/aar-files/*.apklib; do
  d=target/aars/$(basename "${f%.*}")
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  case "$(basename "$f")" in
    androidx.test.*) out=target/test-libs ;;
    *) out=target/classes ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # the viewpagerindicator apklib carries a 2012 support-v4 jar: the support 28 AARs serve instead
    case "$j" in */android-support-v4.jar) continue ;; esac
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done
gen=target/generated-sources/r
mkdir -p "$gen"
args=()
pkgs=()
for d in target/aars/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -F target/resources.ap_ -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -A src/main/assets --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=ir.seyyedezeynab.selrovik
PROPS
