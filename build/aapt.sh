#!/usr/bin/env bash
# Unpacks each AAR that the pom copies into target/aar, puts its classes.jar into target/classes
# (the compile and test classpath), then makes R.java (app, SDK and every AAR package) and the
# resource APK that Robolectric loads, from src/main/res and each AAR's res/.
set -euo pipefail
aar=target/aar
gen=target/generated-sources/r
out=target/resources.ap_
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen"
args=() packages=()
mkdir -p target/classes
for f in "$aar"/*.aar; do
  d="${f%.aar}/"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ -f "${d}classes.jar" ] && unzip -qo "${d}classes.jar" -x 'META-INF/*' -d target/classes
  touch "$d"
done
for d in "$aar"/*/; do
  # aapt 1 rejects <id name="x"/> in values.xml (lifecycle, savedstate): write it as an item
  for v in "$d"res/values/values.xml; do
    [ -f "$v" ] && sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
  done
  [ -d "${d}res" ] && args+=(-S "${d}res")
  p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
done
extra=$(IFS=:; echo "${packages[*]}"):com.android.vouch365
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I "$fw" -J "$gen" --extra-packages "$extra" -F "$out"
