#!/usr/bin/env bash
# The Android part of the build, run by Maven (antrun) in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes; androidx.test's monitor into target/test-classes), links the app's
# and the libraries' resources with Debian's aapt into R and the resource package Robolectric
# loads, and builds the native library libnativesecure from src/main/c.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native

res_args=() packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # Debian's aapt rejects <id name="x"/> in values files.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    dest=$T/classes
    case "$name" in monitor-*|espresso-*) dest=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.melvalia.comedy.video
EOF

gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o $T/native/libnativesecure.so src/main/c/nativesecure.c
