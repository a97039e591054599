#!/usr/bin/env bash
# Makes the installer of the newer version that the version check offers (new-version.properties):
# update-9.9.0.apk, a package of the app's name and of version 9.9.0 that holds only its
# manifest, signed as a release is (Debian's aapt and apksigner) with app-key.p12, the stand-in's
# key of the app's maker. The runner's device gives the installed app that key's certificate
# (StartDevice.signer), so the app's check that an update is signed like itself passes.
set -euo pipefail
cd "$(dirname "$0")"
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
cat > "$work/AndroidManifest.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="com.cn21.ecloud" android:versionCode="1" android:versionName="9.9.0">
    <uses-sdk android:minSdkVersion="16" android:targetSdkVersion="28" />
    <application />
</manifest>
XML
rm -f app-key.p12 update-9.9.0.apk
keytool -genkeypair -alias app -keyalg RSA -keysize 2048 -validity 9000 -dname "CN=app maker stand-in" \
    -storetype PKCS12 -keystore app-key.p12 -storepass standin -keypass standin
aapt package -M "$work/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$work/unsigned.apk"
apksigner sign --ks app-key.p12 --ks-pass pass:standin --v4-signing-enabled false --out update-9.9.0.apk "$work/unsigned.apk"
