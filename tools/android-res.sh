#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
#
# Input : target/aars/{main,test}/*.aar   (copied there by maven-dependency-plugin copy-dependencies)
#         src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Output: target/aars/{main,test}/<aar>/         each AAR unpacked (res/, AndroidManifest.xml, classes.jar ...)
#         target/classes, target/test-classes     the AARs' classes.jar and libs/*.jar unzipped (main / test-only AARs)
#         target/generated-sources/r              R.java of the app package, and a small R for every AAR package
#         target/android/resources.ap_            compiled resources (resources.arsc, res/, binary manifest) for Robolectric
#         target/android/R.txt                    the symbol list
# Unpacking is redone when the set of AAR files changes (then target/classes is rebuilt from scratch);
# aapt is redone when the manifest, src/main/res, src/main/assets or an unpacked AAR is newer than its last run.
set -euo pipefail

BASEDIR=${1:-$(cd "$(dirname "$0")/.." && pwd)}
RUNTIME_SDK=${RUNTIME_SDK:-35}  # Robolectric's sdk: AAR res folders qualified -vNN above it are never selected
cd "$BASEDIR"

AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets
R_DIR=$T/generated-sources/r
OUT=$T/android
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-res: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found (apt-get install unzip)" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$R_DIR" "$OUT"

# AAR res folders are written for aapt2; rewrite the few forms that aapt v1 rejects:
#  - <id name="x"/>                          -> <item type="id" name="x"/>
#  - <attr name="android:x" format="..."/>   -> <attr name="android:x"/> (a framework attr may not be redefined)
#  - @id/x used before (or without) any @+id/x -> declared in values/aapt1_ids.xml
normalize_res() {
  local res=$1 d v
  [ -d "$res" ] || return 0
  for d in "$res"/*-v[0-9]*; do
    [ -d "$d" ] || continue
    v=$(basename "$d" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
    if [ -n "$v" ] && [ "$v" -gt "$RUNTIME_SDK" ]; then rm -rf "$d"; fi
  done
  mkdir -p "$res/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    { grep -rhoE '@id/[A-Za-z0-9_.]+' "$res" || true; } | sort -u | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#'
    echo '</resources>'; } > "$res/values/aapt1_ids.xml"
  # <macro name="m">value</macro> (material 1.9+): substitute @macro/m by its value, drop the definition
  if grep -rqs '<macro ' "$res"; then
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' > "$res/../macros.tsv"
    find "$res" -name '*.xml' -print0 | MACROS="$res/../macros.tsv" xargs -0 -r perl -0pi -e '
      BEGIN { local $/ = "\n"; open(my $f, "<", $ENV{MACROS}) or die; while (<$f>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v }
              for (1 .. 3) { for my $k (keys %m) { $m{$k} =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge } } }
      s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
      s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;
    '
  fi
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
  '
}

# 1. unpack each AAR; put its classes where javac, kotlinc and surefire look.
unzip_classes() { # jar dest
  local rc=0
  # no module-info / versioned classes: a module-info.class in target/classes would turn javac modular
  unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' > "$OUT/unzip.log" 2>&1 || rc=$?
  # 11: "no matching files" for an -x pattern that the jar does not have
  if [ "$rc" -ne 0 ] && [ "$rc" -ne 11 ]; then cat "$OUT/unzip.log" >&2; echo "android-res: unzip $1 failed ($rc)" >&2; exit 1; fi
}
unpack() { # scope dest
  local scope=$1 dest=$2 aar name dir jar
  shopt -s nullglob
  for aar in "$T/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$scope/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    normalize_res "$dir/res"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip_classes "$jar" "$dest"
    done
  done
  shopt -u nullglob
}
aar_list=$(cd "$T/aars" && ls -1 main/*.aar test/*.aar 2>/dev/null | sort || true)
if [ "$aar_list" != "$(cat "$T/classes/.aars.list" 2>/dev/null)" ] || [ ! -f "$T/test-classes/.aars.list" ]; then
  echo "android-res: unpacking $(echo "$aar_list" | grep -c .) AARs"
  # the set changed (or first run): start target/classes over, so no class of a dropped AAR stays behind
  rm -rf "$T/classes" "$T/test-classes" "$R_DIR" "$OUT"/.aapt-stamp
  find "$T/aars" -mindepth 2 -maxdepth 2 -type d -exec rm -rf {} +
  mkdir -p "$T/classes" "$T/test-classes" "$R_DIR"
  unpack main "$T/classes"
  unpack test "$T/test-classes"
  echo "$aar_list" > "$T/classes/.aars.list"
  echo "$aar_list" > "$T/test-classes/.aars.list"
fi

# 2. aapt: the resource APK and the app's R.java; then one small R class per library package.
shopt -s nullglob
res_args=(-S "$APP_RES")
pkgs=()
for dir in "$T/aars/main"/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # a library needs its own R class if it has resources or a non-empty R.txt (its classes read <pkg>.R$<type>.<name>)
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
shopt -u nullglob
# the app's own modules import their R under these packages; they share the app's one resource table
pkgs+=(otlob.UI com.welnobex.darkstores com.welnobex.growth com.welnobex.talabatcore com.welnobex.talabatlife com.welnobex.talabatnetwork com.welnobex.wallet)

stamp=$OUT/.aapt-stamp
inputs=("$MANIFEST" "$APP_RES" "$0")   # AAR changes clear the stamp (step 1)
[ -d "$APP_ASSETS" ] && inputs+=("$APP_ASSETS")
if [ -f "$stamp" ] && [ -f "$APK" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$stamp" -print -quit)" ]; then
  echo "android-res: resources up to date"
  exit 0
fi

rm -rf "$R_DIR" "$APK"
mkdir -p "$R_DIR"
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

noise='^ResourceType W .*(entry count inconsistent|beyond type entryCount)'
run_aapt() { # logs to $OUT/aapt.log; on failure shows it and stops
  if ! "$@" > "$OUT/aapt.log" 2>&1; then
    grep -Ev "$noise" "$OUT/aapt.log" >&2 || true
    echo "android-res: $1 failed (full log: $OUT/aapt.log)" >&2
    exit 1
  fi
  grep -Ev "$noise" "$OUT/aapt.log" || true
}
run_aapt "$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  --output-text-symbols "$OUT" \
  -F "$APK"

# The app's R holds every resource of the app and of all libraries (one merged table). Each library's
# R.<type> class extends the app's R.<type>, so library bytecode (getstatic androidx/appcompat/R$attr.x)
# resolves to the same ids. This is what `aapt --extra-packages` does, without 30 copies of a 2 MB R.java.
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
app_r="$R_DIR/${app_pkg//.//}/R.java"
sed -i 's/^\( \{2,4\}\)public static final class \([a-z_]*\) {$/\1public static class \2 {/' "$app_r"
types=$(sed -n 's/^ \{2,4\}public static class \([a-z_]*\) {$/\1/p' "$app_r")
n=0
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  f="$R_DIR/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$f")"
  {
    echo "/* Generated by tools/android-res.sh: the resources of $pkg, ids shared with $app_pkg.R */"
    echo "package $pkg;"
    echo ""
    echo "public final class R {"
    echo "    private R() {}"
    for t in $types; do
      echo "    public static final class $t extends $app_pkg.R.$t { private $t() {} }"
    done
    echo "}"
  } > "$f"
  n=$((n + 1))
done

touch "$stamp"
echo "android-res: $(( ${#res_args[@]} / 2 )) res folders, app R + $n library R classes -> $APK"
