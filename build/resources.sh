#!/usr/bin/env bash
# Android resources with Debian's aapt: R.java for the app package and for every library package that
# has resources (library code reads its own R at run time), and the linked resource package that
# Robolectric loads, named in com/android/tools/test_config.properties on the test class path.
# Usage: build/resources.sh FRAMEWORK_RES_APK   (run from the project root, after the AARs are copied)
set -euo pipefail
framework=$1
target=target
out=$target/generated-sources/r
libres=$target/library-res
rm -rf "$out" "$libres"
mkdir -p "$out" "$libres" "$target/test-classes/com/android/tools"

# aapt 1 reads older value files only: rewrite what it can't read, drop what the API 29 framework lacks.
fix_res() {
  local dir=$1
  find "$dir" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<font [^>]*/>##g' \
    -e '/android:lStar/d'
  find "$dir" -maxdepth 1 -type d -regex '.*-v3[1-9]' -exec rm -rf {} +
  python3 - "$dir" <<'PY'
import pathlib, re, sys
# Material's <macro> names a value by another name: put the value where the name is used.
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macros = {}
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text()):
        macros[name] = value.strip()
for f in files:
    text = f.read_text()
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for _ in range(3):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    # aapt 1 wants an id declared where it is first met, and each attribute once in a styleable.
    new = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item type="font" name="\1">\2</item>', new)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
    if '/layout' in str(f.parent):
        new = new.replace('"@id/', '"@+id/')
    def once(block):
        seen = set()
        def keep(m):
            if m.group(1) in seen:
                return ''
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r'\s*<attr [^>]*?name="([^"]+)"[^>]*/>', keep, block.group(0))
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', once, new, flags=re.S)
    if new != text:
        f.write_text(new)
PY
}

for file in $target/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  [ "$dir/.unpacked" -nt "$file" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$file" -d "$dir"
  touch "$dir/.unpacked"
done

packages=()
overlays=()
for aar in $target/aars/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  cp -r "$aar/res" "$libres/$name"
  fix_res "$libres/$name"
  packages+=("$package")
  overlays+=(-S "$libres/$name")
done

# The stories SDK and some app files read the app's resources through R classes of their own packages.
packages+=(com.calbedex.android_sdk theme.evtatec.hachiko)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml $([ -d src/main/res ] && echo -S src/main/res) "${overlays[@]}" \
  -I "$framework" -J "$out" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=theme.omniful.hachiko
PROPS
