#!/usr/bin/env bash
# Usage: bash scripts/build.sh [maven args], e.g. test  or  test -Pstart -Dstart=StartApp
# Prepares target/ (AARs, aapt resources and R classes, Robolectric config, promo keys), then runs mvn.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD t=$PWD/target
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}

args=(); for a in "$@"; do if [ "$a" = clean ]; then rm -rf "$t"; else args+=("$a"); fi; done

# 1. AARs (again when pom.xml changes): fetch, unpack, make aapt v1 accept their res, merge classes.jar into one jar
sum=$(cksum < pom.xml)
if [ ! -f "$t/libs/android-libs.jar" ] || [ "$(cat "$t/libs/pom.sum" 2>/dev/null)" != "$sum" ]; then
  rm -rf "$t/aar" "$t/libs" && mkdir -p "$t/libs/classes"
  mvn -B -q -Dprepare dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$t/aar"
  for a in "$t"/aar/*.aar; do
    d=${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/libs/classes"
    [ -d "$d/res" ] || continue
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
      's/<id name=/<item type="id" name=/g; s/\s+format="[^"]*"//g if /<attr[^>]*name="android:/' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  done
  rm -rf "$t/libs/classes/META-INF"
  jar cf "$t/libs/android-libs.jar" -C "$t/libs/classes" . && echo "$sum" > "$t/libs/pom.sum"
fi

# 2. aapt: resource APK and R classes (app R in com.cylatra.render, one R per AAR package)
res=() pkgs=()
for d in "$t"/aar/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r" "$t/robolectric/com/android/tools" "$t/screenshots"
assets=$root/src/main/assets extra=()
[ -d "$assets" ] && extra=(-A "$assets")
aapt package -m -f --auto-add-overlay --custom-package com.cylatra.render -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -I "$FRAMEWORK" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${extra[@]}"
cat > "$t/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$assets
android_custom_package=com.cylatra.render
P

# 3. promo-server keys and hosts file
p=$t/promo
if [ ! -f "$p/server.p12" ] || [ ! -f "$p/truststore.p12" ] || [ ! -f "$p/hosts" ]; then
  rm -rf "$p" && mkdir -p "$p"
  keytool -genkeypair -alias promo -keyalg RSA -keysize 2048 -validity 3650 -dname CN=promo-catalog.example \
    -ext SAN=dns:promo-catalog.example,dns:apps.example,ip:127.0.0.1 \
    -storetype PKCS12 -keystore "$p/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias promo -keystore "$p/server.p12" -storepass changeit -file "$p/promo.crt"
  keytool -importcert -noprompt -alias promo -file "$p/promo.crt" -storetype PKCS12 -keystore "$p/truststore.p12" -storepass changeit
  printf '127.0.0.1 localhost promo-catalog.example apps.example\n' > "$p/hosts"
fi

exec mvn -B -ntp "${args[@]}"
