#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and runs
# Debian's aapt over the app's and the libraries' resources: writes target/resources.apk and an
# R class for the manifest package, every package the staged code takes R from, and each library.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars; un=$target/aar-unpacked; rgen=$target/generated-sources/r
mkdir -p "$un" "$target/classes" "$rgen"

pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$un/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # Old support libraries (only their classes are wanted): androidx core holds the same resources.
    case $name in support-*-28.*) rm -rf "$dir/res";; esac
    if [ -d "$dir/res" ]; then
      # aapt v1 cannot read some newer library resources: rewrite them.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's/<id name=/<item type="id" name=/g; s/(<attr) format="[^"]*" (name="android:[^"]*")/$1 $2/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ ! -f "$target/classes/.aar-classes" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*' >/dev/null; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

touch "$target/classes/.aar-classes"

# What Jetifier does to ARouter in an AndroidX build: its FRAGMENT navigation sets a route's
# arguments only on android.app or support-library fragments; point that test at androidx's.
arouter=$target/classes/com/alibaba/android/arouter/launcher/_ARouter.class
[ -f "$arouter" ] && perl -0777 -pi -e 's{\x01\x00\x1Fandroid/support/v4/app/Fragment}{\x01\x00\x1Eandroidx/fragment/app/Fragment}g' "$arouter"

# A tiny resource package named android that declares android:lStar (API 31) for androidx.core.
lstar=$target/lstar
if [ ! -f "$lstar/lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  cat > "$lstar/res/values/attrs.xml" <<'XML'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
XML
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar/lstar.apk" >/dev/null
fi

# Packages the staged code takes R from: imports of x.R, and files that use R without an import.
staged=$target/staged-src
while read -r p; do pkgs+=("$p"); done < <(
  { grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' "$staged" --include='*.java' --include='*.kt' | sed -E 's/^import //; s/\.R;?$//'
    grep -rlE '(^|[^A-Za-z0-9_.])R\.(id|layout|string|color|drawable|dimen|style|styleable|attr|mipmap|array|anim|raw|integer|bool|font|xml|menu|animator|plurals)\.' "$staged" --include='*.java' --include='*.kt' |
      xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R;?$' | xargs -r sed -snE '1,40s/^package ([a-zA-Z0-9_.]+);?.*/\1/p'
    # ButterKnife's R2 (final copies of R for @BindView) where no R2 source is given: needs that R too.
    grep -rhoE '^import [a-zA-Z0-9_.]+\.R2;?$' "$staged" --include='*.java' --include='*.kt' | sed -E 's/^import //; s/\.R2;?$//'
  } | sort -u)
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$app\$" | sort -u | paste -sd: -)

resargs=(-S "$base/src/main/res")
for dir in "$un"/*/; do [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resargs+=(-S "$dir/res"); done
rm -rf "$rgen" "$target/resources.apk"; mkdir -p "$rgen"
aapt package -f -m --auto-add-overlay --no-version-vectors -I "$fw" -I "$lstar/lstar.apk" \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$rgen" -F "$target/resources.apk" 2>&1 | grep -v 'entry index beyond type entryCount' || true
while read -r p; do
  d=$rgen/${p//.//}
  if [ -f "$d/R.java" ] && [ ! -f "$staged/${p//.//}/R2.java" ]; then sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"; fi
done < <(grep -rhoE '^import [a-zA-Z0-9_.]+\.R2;?$' "$staged" --include='*.java' --include='*.kt' | sed -E 's/^import //; s/\.R2;?$//' | sort -u)
[ -f "$target/resources.apk" ] && [ -n "$(find "$rgen" -name R.java | head -1)" ]
