#!/usr/bin/env bash
# Android step of the Maven build (exec-maven-plugin, phase generate-sources). Needs: aapt2, unzip, jar (apt-get install aapt unzip).
#  in : target/aars.txt     dependency:list of the AARs  (group:artifact:aar:version:scope:/path/x.aar)
#       target/android-fw/  resources.arsc + AndroidManifest.xml of android-all 13 (API 33 framework, for aapt2 -I)
#  out: each AAR's classes.jar (+ libs/*.jar) unpacked into target/classes (test-scope AARs: target/test-classes)
#       target/generated-sources/r/   R.java of the app (aapt2) + a tiny R per library package (subclasses of the app's R)
#       target/app.ap_                compiled resources + manifest (Robolectric's android_resource_apk)
#       target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
command -v aapt2 >/dev/null && command -v unzip >/dev/null || { echo "android-res.sh: needs aapt2 and unzip: apt-get install -y aapt unzip" >&2; exit 1; }
cd "$(dirname "$0")"; B=$PWD; T=$B/target; G=$T/generated-sources/r
MANIFEST=$B/src/main/AndroidManifest.xml; RES=$B/src/main/res; ASSETS=$B/src/main/assets
rm -rf "$T/aar" "$T/flat" "$G" "$T/src-main" "$T/classes"; mkdir -p "$T/aar" "$T/flat" "$G" "$T/classes" "$T/test-classes/com/android/tools"
# Debian's aapt2 (Android 10) can't open zip64 (android-all jar) and crashes on API 34+ tables: re-zip the API 33 table
(cd "$T/android-fw" && jar cfM0 "$T/android-fw.apk" resources.arsc AndroidManifest.xml)

# the Java/Kotlin sources of the build: every file under src/main/java except those listed in build-excluded.txt
(cd "$B/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | { grep -vxF -f <(grep -v "^#" "$B/build-excluded.txt" | sed "/^$/d") || true; } \
  | while read -r f; do mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$B/src/main/java/$f" "$T/src-main/$f"; done

LINK=(); PKGS=(com.example.kamai2 com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp)
while read -r scope aar; do
  n=$(basename "$aar" .aar); d=$T/aar/$n; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # linked against API 33: drop library resources qualified for API 34+ (they reference API 34+ framework resources)
  find "$d/res" -maxdepth 1 -regextype egrep -regex '.*-v(3[4-9]|[4-9][0-9])' -exec rm -rf {} +
  # aapt2 10 doesn't know <macro> (Material >= 1.9): inline them (single-line values)
  if grep -qs '<macro ' "$d"/res/values*/*.xml; then
    sed -n 's#^ *<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([<"]\\)|\2\\1|g#p' "$d"/res/values*/*.xml > "$d/macros.sed"
    sed -i '/<macro /d' "$d"/res/values*/*.xml
    grep -rl '@macro/' "$d/res" | xargs -r sed -i -f "$d/macros.sed"
  fi
  aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
  LINK+=(-R "$T/flat/$n.zip")
done < <(awk -F: '/:aar:/ {print $(NF-1), $NF}' "$T/aars.txt" | sort -k2)

aapt2 compile --dir "$RES" -o "$T/flat/app.zip"
if [ -d "$ASSETS" ]; then LINK+=(-A "$ASSETS"); fi
# -R = overlay, last wins: libraries first, the app's res last
aapt2 link -o "$T/app.ap_" --manifest "$MANIFEST" -I "$T/android-fw.apk" "${LINK[@]}" -R "$T/flat/app.zip" \
  --auto-add-overlay --java "$G"

# library R classes: each library package gets R.<type> extends <app>.R.<type> (same ids, inherited static fields)
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1); APP_R=$G/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP" ] && continue
  mkdir -p "$G/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static class $t extends $APP.R.$t {}"; done; echo "}"; } > "$G/${p//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app.ap_
android_custom_package=$APP
PROPS
