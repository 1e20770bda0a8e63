#!/usr/bin/env bash
# Makes R (for the app and each library package) and the binary resources file that Robolectric reads,
# with Debian's aapt 1 from src/main/res, src/main/AndroidManifest.xml and the resources of the AARs.
# Usage: android-res.sh BUILD_DIR
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
build=$1
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [[ -f $fw ]] || { echo "aapt or framework-res missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
unzip_to() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else python3 -m zipfile -e "$1" "$2"; fi; }

for aar in "$build"/aar/*/*.aar; do
  dir=${aar%.aar}
  [[ -d $dir ]] && [[ $dir -nt $aar ]] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip_to "$aar" "$dir"
  if [[ -d $dir/res ]]; then
    # aapt2-era resources that aapt 1 rejects
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
  fi
  touch "$dir"
done

out=$build/generated-sources/r
ap=$build/app.ap_
if [[ -f $ap ]] && [[ -z $(find src/main/res src/main/assets src/main/AndroidManifest.xml tools/android-res.sh "$build"/aar -newer "$ap" -print -quit 2>/dev/null) ]]; then
  exit 0
fi
args=(-S "$base/src/main/res")
pkgs=()
while read -r _ dir; do
  [[ -d $dir/res ]] && args+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [[ -n $p ]] && pkgs+=("$p")
  fi
done < <(for d in "$build"/aar/main/*/; do d=${d%/}; echo "$(wc -c < "$d/R.txt" 2>/dev/null || echo 0) $d"; done | sort -rn)
assets=()
[[ -d src/main/assets ]] && assets=(-A "$base/src/main/assets")
rm -rf "$out"; mkdir -p "$out"
extra=$(IFS=:; echo "${pkgs[*]}")
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw"
     "${args[@]}" "${assets[@]}" -J "$out" --extra-packages "$extra" -F "$ap")
echo "${cmd[*]}" > "$build/aapt-command.txt"
"${cmd[@]}"
