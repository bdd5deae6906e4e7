#!/usr/bin/env bash
# Android resources for a plain Maven build (no Gradle, no Android SDK):
#  - unzips every AAR that Maven resolved and puts its classes on the class path (target/classes, or
#    target/test-classes for test-only AARs);
#  - compiles src/main/res with every AAR's res/ using Debian's aapt against framework-res.apk;
#  - writes the R classes (build-tools/GenR.java) and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
out="$t/android"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out" "$t/classes" "$t/test-classes"

main_list=$(tr ':' '\n' < "$out/aar-main.txt" | sed '/^$/d' | sort)
test_list=$(tr ':' '\n' < "$out/aar-test.txt" | sed '/^$/d' | sort)
test_only=$(comm -13 <(echo "$main_list") <(echo "$test_list"))

inputs=$( (echo "$main_list"; echo "$test_list"; find "$base/src/main/res" "$base/src/main/assets" \
  "$base/src/main/AndroidManifest.xml" "$base/build-tools" -type f 2>/dev/null | sort | xargs -r md5sum || true) | md5sum)
if [ -f "$out/stamp" ] && [ "$(cat "$out/stamp")" = "$inputs" ] && [ -f "$out/resources.ap_" ]; then
  echo "android-res: up to date"; exit 0
fi

# AAR list changed: drop the classes of the old set
aars=$(echo "$main_list"; echo "$test_list")
if [ ! -f "$out/aars.txt" ] || [ "$(cat "$out/aars.txt")" != "$aars" ]; then
  rm -rf "$out/aar" "$out/classes-classes" "$out/classes-test-classes" "$t/classes" "$t/test-classes"
  mkdir -p "$t/classes" "$t/test-classes"
fi
echo "$aars" > "$out/aars.txt"

unpack() { # aar dest-classes
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar)
  d="$out/aar/$name"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
      unzip -qo "$j" -d "$out/classes-$(basename "$dest")" -x 'META-INF/*' 2>/dev/null || true
    done
    fix_res "$d/res"
  fi
}

# aapt 1 rejects a few aapt2-era forms: rewrite them on the unzipped copy
fix_res() {
  local r=$1
  [ -d "$r" ] || return 0
  find "$r" -maxdepth 1 -type d \( -name '*-v3[0-9]*' -o -name '*-v3[0-9]' \) -exec rm -rf {} +
  find "$r" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
    -e 's#(<attr [^>]*name="android:[^"]+")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g'
}

for a in $main_list; do unpack "$a" "$t/classes"; done
for a in $test_only; do unpack "$a" "$t/test-classes"; done

# every id that any res xml names with @+id or @id, declared once, so references before @+id resolve
ids="$out/ids-res/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  find "$base/src/main/res" "$out/aar" -path '*/res/*' -name '*.xml' -print0 2>/dev/null \
    | xargs -0 -r grep -ohE '@\+?id/[A-Za-z0-9_]+' | sed -E 's#@\+?id/##' | sort -u \
    | sed -E 's#(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$ids/aapt1-ids.xml"

resdirs=()
[ -d "$base/src/main/res" ] && resdirs+=(-S "$base/src/main/res")
for a in $main_list; do
  d="$out/aar/$(basename "$a" .aar)/res"
  [ -d "$d" ] && resdirs+=(-S "$d")
done
resdirs+=(-S "$out/ids-res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$out/r" && mkdir -p "$out/r"
rm -f "$out/resources.ap_"
aapt package -f --auto-add-overlay --no-version-vectors -I "$framework" -M "$base/src/main/AndroidManifest.xml" \
  "${resdirs[@]}" "${assets[@]}" -F "$out/resources.ap_" -J "$out/r" --output-text-symbols "$out" \
  2>&1 | grep -vE 'warning: string .* has no default translation|^Warning: AndroidManifest.xml already defines' || true
[ -f "$out/resources.ap_" ] || { echo "android-res: aapt failed"; exit 1; }

# R classes: the app package and the project's module packages get every symbol; each AAR package its own
gen="$t/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen"
libs=()
for a in $main_list; do
  d="$out/aar/$(basename "$a" .aar)"
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && libs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)=$d/R.txt")
done
java "$base/build-tools/GenR.java" "$out/R.txt" "$gen" \
  "com.pelveren.lercenker,com.pelveren.android.base.permission,com.pelveren.android.corebase.unifiedlink" \
  "com.pelveren.xplayer" "${libs[@]}"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.pelveren.lercenker
EOF
echo "$inputs" > "$out/stamp"
echo "android-res: resources compiled, R written"
