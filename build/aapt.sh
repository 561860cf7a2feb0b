#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes onto the class path, res/ for aapt),
# links src/main/res with them through Debian's aapt 1, writes R for the app, quick.com.core, com.yanzhenjie.album and every
# library package, the resource APK, and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
O=${AAPT_OUT:-$T}   # another folder for R and the APK, for trying res/ without touching target/
mkdir -p $T/aar-x $T/aar-classes $T/classes $O/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=quick.com.core:com.yanzhenjie.album
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$aar" -d "$d" -x 'lint.jar' 'jni/*' 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes ; done
  fi
  case $n in support-*|viewpager-28*|recyclerview-v7-*|design-28*|coordinatorlayout-28*|viewmodel-1.1.1) continue;; esac   # classes only: SmartRefresh's support-library types
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
done
cp -r $T/aar-classes/. $T/classes/   # target/classes is on javac's and Surefire's class path
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -J $O/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk -F $O/resources.ap_ \
  --output-text-symbols $O
[ "$O" = "$T" ] || exit 0
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=cn.dorvebex.medkb
P
