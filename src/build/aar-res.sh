# Unpacks the AAR dependencies (Maven puts none on a class path) and makes R and
# target/resources.ap_ with Debian's aapt. Run by Maven at generate-sources.
T=target/aar
rm -rf "$T/main-x" "$T/test-x" "$T/test-classes" target/generated-sources/r
mkdir -p "$T/main-x" "$T/test-x" "$T/test-classes" target/classes target/generated-sources/r
for f in "$T"/main/*.aar; do
  d="$T/main-x/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d target/classes
done
for f in "$T"/test/*.aar; do
  [ ! -f "$T/main/$(basename "$f")" ] || continue
  d="$T/test-x/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d "$T/test-classes"
done
# aapt v1 rejects a format on android: attrs inside styleables.
sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$T"/main-x/constraintlayout-*/res/values/values.xml
RES=""; PKGS=""
for d in "$T"/main-x/*; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview.R is checked in under src/main/java.
  [ "$p" = androidx.cardview ] || PKGS="$PKGS${PKGS:+:}$p"
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  --extra-packages "$PKGS" -J target/generated-sources/r -F target/resources.ap_
