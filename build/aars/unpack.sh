#!/usr/bin/env bash
# Unzips each AAR of target/aar: its classes.jar into target/classes (with the .kotlin_module files that
# Kotlin needs to see top-level functions), its res/ and manifest into target/res/<aar>/ for build/aapt.sh.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/tmp target/res
for a in target/aar/*.aar; do
  unzip -qo "$a" classes.jar -d target/tmp
  unzip -qo target/tmp/classes.jar -x 'META-INF/*' -d target/classes
  unzip -qo target/tmp/classes.jar 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true
  rm target/tmp/classes.jar
  if unzip -l "$a" 'res/*' >/dev/null 2>&1; then
    d=target/res/$(basename "$a" .aar)
    unzip -qo "$a" 'res/*' AndroidManifest.xml -d "$d"
    # Debian's aapt reads ids only as <item type="id">, and its framework-res has no android:lStar (API 31).
    grep -rl '<id name=' "$d/res" | xargs -r sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' || true
    grep -rl 'name="android:lStar"' "$d/res" | xargs -r sed -i '/<attr name="android:lStar"\/>/d' || true
  fi
done
