#!/usr/bin/env bash
# aapt.sh MAIN AARS GEN APK: one aapt run over MAIN/res and each unpacked AAR's res. Writes the R classes of
# the app's seven packages and of every AAR package into GEN, and the resource APK (with MAIN/assets) to APK.
set -euo pipefail
main=$1; aars=$2; gen=$3; apk=$4
app_pkgs=com.telnevia.android.camera:com.telnevia.basic:com.telnevia.edit:com.telnevia.gimbal:com.telnevia.lib.gimbal:com.telnevia.lib.gimbal.ble
args=(-S "$main/res"); pkgs=()
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
extra=$app_pkgs:$(IFS=:; echo "${pkgs[*]}")
rm -f "$apk"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$apk"
