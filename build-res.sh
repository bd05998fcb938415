#!/usr/bin/env bash
# Run by pom.xml before compiling: unpacks each AAR that Maven copied into $1, puts its classes.jar
# into the class output $2, and hands its res/ and package to aapt, which writes R into $3 and the
# resource apk $4 that Robolectric reads.
set -e
aars=$1 classes=$2 gen=$3 apk=$4
res=() pkgs=()
for f in "$aars"/*.aar; do
  d=${f%.aar}
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "${pkgs[*]}"
