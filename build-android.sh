#!/usr/bin/env bash
# Puts the AAR libraries' classes into target/classes, links the app's resources with theirs through
# Debian's aapt (target/app.ap_, read by Robolectric) and compiles the R classes aapt makes.
set -euo pipefail
target=$1
root=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-x
classes=$target/classes
gen=$target/generated-r
mkdir -p "$work" "$classes" "$gen"
resdirs=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
      # aapt1 knows neither <id name=".."/> in values nor android:lStar (API 31)
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#android:lStar#android_lStar#g' {} +
    fi
    touch "$dir/.done"
  fi
  case "$name" in support-*) continue;; esac   # android.support resources clash with androidx.core's
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${resdirs[@]}" -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"
find "$gen" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$classes" @"$target/r-sources.txt"
