#!/usr/bin/env bash
# R.java for the app, for the packages whose R the code imports and for every AAR with resources, and the
# resource apk Robolectric loads. Usage: build/aapt.sh <R.java dir> <apk>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1 apk=$2
S=() P=com.telrono.overseas.advlib:com.dorratix.plugin
for d in "$root"/build/aars/target/res/*/; do
  S+=(-S "$d/res")
  P+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J "$out" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -F "$apk" >/dev/null
# androidx.core reads ColorStateListItem's android:lStar, left out above: it reads its own lStar instead.
find "$out" -name R.java -print0 | xargs -0 sed -i -E \
  's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/'
