#!/usr/bin/env bash
# Makes R for com.cn21.ecloud (and the extra packages that the code imports) with Debian's aapt,
# and the binary resource package that Robolectric loads. Called by the build (generate-sources).
# The AARs (copied by the build into target/aar) are unpacked here: each classes.jar goes into
# target/classes, so that it is on the compile and test class paths, and each res folder is
# linked in, so that the libraries' own R classes exist at run time.
set -eu
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
rdir="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
extra="com.cn21.yj:com.cn21.ui.library:com.cn21.ijkplayer:com.cn21.lib.imageselector:cn.com.chinatelecom.account.lib"
res=(-S "$base/src/main/res")
mkdir -p "$target/classes"
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar"; mkdir -p "$aar"
    (cd "$aar" && jar xf "$file" && mkdir -p jar && cd jar && { [ ! -f ../classes.jar ] || jar xf ../classes.jar; })
  fi
  cp -r "$aar/jar/." "$target/classes/"
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
    extra="$extra:$pkg"
  fi
done
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -A "$base/src/main/assets" -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"
