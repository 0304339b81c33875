#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has
# copied every AAR (compile/runtime scope -> target/aar/main, test scope -> target/aar/test).
#  1. unzips each AAR to target/aar/<scope>/<name>/ and extracts its classes.jar (+ libs/*.jar)
#     into target/classes (main) or target/test-classes (test)
#  2. runs aapt (v1, Debian) over the app res + every AAR res -> R.java for the app and
#     every library package, and a resource apk
#  3. writes com/android/tools/test_config.properties so Robolectric loads that apk
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
TARGET=$2                     # ${project.build.directory}
APP_PACKAGE=$3
APP_EXTRA_R=${4:-}            # colon-separated extra app-side R packages (e.g. a merged module's own R)
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unzipto() { # $1 = zip/jar/aar, $2 = destination dir
  mkdir -p "$2"
  # keep META-INF: kotlinc needs META-INF/*.kotlin_module to see top-level functions
  if command -v unzip >/dev/null; then unzip -qqo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# 1. unpack AARs, extract classes
for scope in main test; do
  dest=$TARGET/classes; [ $scope = test ] && dest=$TARGET/test-classes
  [ -d "$TARGET/aar/$scope" ] || continue
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; unzipto "$aar" "$d"
    # AAR values are written for aapt2; rewrite the two aapt2-only forms aapt v1 rejects:
    #   <id name="x"/>                      -> <item type="id" name="x"/>
    #   <attr format=".." name="android:x"/> -> <attr name="android:x"/>  (no re-declaring framework attrs)
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzipto "$jar" "$dest"
    done
  done
done

# 2. resources: app res first (highest priority), then each main-scope AAR that has res or a non-empty R.txt
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
while IFS= read -r manifest; do
  d=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then pkgs+=("$pkg"); fi
done < <(find "$TARGET/aar/main" -name AndroidManifest.xml 2>/dev/null | sort)

if [ -n "$APP_EXTRA_R" ]; then IFS=: read -r -a more <<<"$APP_EXTRA_R"; pkgs+=("${more[@]}"); fi

GEN=$TARGET/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" "${extra[@]}" -F "$TARGET/resources.ap_"

# 3. Robolectric config (read from the test classpath)
cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PACKAGE + ${#pkgs[@]} library packages"
