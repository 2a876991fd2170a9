#!/bin/bash
# usage: aar-aapt.sh <basedir> <builddir>
# Unpacks the AARs that maven-dependency-plugin copied and puts their classes on the class path
# (target/classes for compile scope, target/test-classes for test-only ones), unpacks the
# pull-to-refresh apklib's sources, then runs aapt to make R for the app and the bind library.
set -euo pipefail
base=$1; build=$2
aar=$build/aar; out=$build/generated-sources/r
mkdir -p "$aar" "$out" "$build/aapt" "$build/classes" "$build/test-classes"
for f in "$build"/aar-all/*.aar; do
  n=$(basename "$f" .aar); d=$aar/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  fi
  if [ -f "$build/aar-main/$n.aar" ]; then dest=$build/classes; else dest=$build/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j")
  done
  rm -rf "$dest/META-INF"
done
# apklibs (source-only Android libraries): sources into generated-sources/apklib, res to aapt
apk_src=$build/generated-sources/apklib; rm -rf "$apk_src"; mkdir -p "$apk_src"
apklib_dirs=()
for f in "$build"/apklib-files/*.apklib; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .apklib); d=$build/apklib/$n
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  cp -r "$d/src/." "$apk_src/"
  apklib_dirs+=("$d")
done
# android.util.FloatMath is gone on SDK 35: the one pull-to-refresh file that uses it calls Math instead
grep -rl 'android.util.FloatMath' "$apk_src" | while read -r j; do
  sed -i -e '/import android.util.FloatMath;/d' -e 's/FloatMath\.floor(/(float) Math.floor(/g' "$j"
done
# aapt: app res first (highest priority), then every main AAR's res and the apklibs' res
args=(-S "$base/src/main/res")
pkgs=(com.calsalio.bindlibrary com.calsalio.account com.calsalio.common)
for f in "$build"/aar-main/*.aar; do
  d=$aar/$(basename "$f" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for d in "${apklib_dirs[@]}"; do
  args+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" \
  --extra-packages "$extra" \
  -J "$out" \
  -F "$build/aapt/resources.ap_"
