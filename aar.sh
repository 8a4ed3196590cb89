#!/bin/sh
# Run by Maven (generate-sources): unpacks each AAR that target/aars.txt lists, puts its classes
# in target/classes, makes R with aapt and tells Robolectric where the resources apk is.
set -e
t=target
mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools
res="" pkgs=""
for f in $(tr ':' '\n' < $t/aars.txt | grep '\.aar$'); do
    d=$t/aar/$(echo "$f" | tr '/' '_')
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    case "$f" in */androidx/*) continue ;; esac
    [ -d "$d/res" ] && res="$res -S $d/res"
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J $t/gen \
    -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/gmaniag.apk
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/gmaniag.apk
android_custom_package=com.norvodor.gmaniag
EOF
