#!/usr/bin/env bash
# Android resource step of the Maven build (Debian aapt v1 in place of the Android Gradle plugin):
# puts the AARs' classes on the class paths, compiles src/main/res with the AARs' res/ into
# resources.ap_ for Robolectric, and compiles the AARs' own R classes.
# Usage: android-res.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1 framework=$2
aars=$out/aar gen=$out/generated-sources/aapt
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$out/classes" "$out/test-classes" "$out/assets"

res_dirs=() packages=()
for aar in "$out"/aars/all/*.aar; do
  name=$(basename "$aar" .aar) dir=$aars/$name
  unzip -q -o "$aar" -d "$dir"
  # Test-only AARs go on the test class path alone.
  classes=$out/test-classes
  if [ -f "$out/aars/main/$name.aar" ]; then classes=$out/classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  [ -d "$dir/res" ] || continue
  # aapt v1 takes ids only as <item type="id">, and API 29's framework lacks android:lStar and
  # android:windowSplashScreen*: those few entries are left out of the library resources.
  find "$dir/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<item name="android:(lStar|windowSplashScreen[A-Za-z]*)"/d' \
    -e '/<attr name="android:(lStar|windowSplashScreen[A-Za-z]*)"/d' \
    -e 's# android:lStar="[^"]*"##g' {} +
  rm -rf "$dir"/res/values-v31
  res_dirs+=(-S "$dir/res")
  packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$out/resources.ap_"

# The app's R and androidx.vectordrawable.animated's R are checked in with these same ids.
rm -f "$gen/xyz/ellenex/app/R.java" "$gen/androidx/vectordrawable/animated/R.java"
find "$gen" -name R.java > "$out/r-sources.txt"
javac -nowarn -d "$out/classes" @"$out/r-sources.txt"
