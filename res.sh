#!/bin/sh
# Unpacks the AAR libraries, links resources with aapt, writes R and Robolectric's config.
set -e
T=${1:-$PWD/target}
M=$HOME/.m2/repository
rm -rf $T/aar; mkdir -p $T/aar/abs $T/aar/aw $T/generated-sources/r $T/classes/com/android/tools
unzip -q -o $M/com/actionbarsherlock/actionbarsherlock/4.4.0/actionbarsherlock-4.4.0.aar -d $T/aar/abs
unzip -q -o $M/com/github/yukuku/ambilwarna/2.0.1/ambilwarna-2.0.1.aar -d $T/aar/aw
unzip -q -o $T/aar/abs/classes.jar -d $T/classes
unzip -q -o $T/aar/aw/classes.jar -d $T/classes
aapt package -f -m --auto-add-overlay --extra-packages com.actionbarsherlock:yuku.ambilwarna \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar/abs/res -S $T/aar/aw/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=my.talnodor
P
mkdir -p $T/aar/monitor $T/test-classes
unzip -q -o $M/androidx/test/monitor/1.8.0/monitor-1.8.0.aar -d $T/aar/monitor
unzip -q -o $T/aar/monitor/classes.jar -d $T/test-classes
