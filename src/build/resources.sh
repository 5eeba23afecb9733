#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): explodes the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path (target/classes), runs Debian's aapt over the app's and the
# AARs' resources (R.java for every package, target/resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/../.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "Missing Debian packages. Install them first:  apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
mkdir -p target/classes target/generated-sources/aapt target/test-classes/com/android/tools
res=(-S src/main/res); assets=(); packages=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for aar in $(find target/aar -name '*.aar' | sort); do
  dir=$(dirname "$aar")/exploded
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd target/classes && jar xf "../../$j")
    done
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J target/generated-sources/aapt -F target/resources.ap_
# the app's own Manifest.java (src/main/java) names the custom permission; aapt's copy would be a duplicate class
rm -f target/generated-sources/aapt/velbelix/jshx/com/velbelix/Manifest.java
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=velbelix.jshx.com.velbelix
PROPS
# Self-signed certificate of the server stand-in (stubs/server) for the https hosts the app names; tests trust it
# through surefire's argLine (javax.net.ssl.trustStore).
[ -f target/stubserver.p12 ] || keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=www.travel-site.example" -storetype PKCS12 -keystore target/stubserver.p12 \
  -storepass stubserver -keypass stubserver -noprompt \
  -ext "SAN=dns:www.booking.example,dns:www.shop.example,dns:www.ticket-shop.example,dns:www.tour-app.example,dns:www.travel-site.example"
