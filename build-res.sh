#!/bin/sh
# Unpacks the support-library AARs, then has Debian's aapt make R (for the app, for
# com.appspot.swisscodemonkeys and for each library package) and the resource package Robolectric reads.
set -e
TOP=$(pwd); cd "${1:-target}"
mkdir -p aar-x generated-sources/r classes
RES=""; PK="com.appspot.swisscodemonkeys"
for a in aar/*.aar; do
  n=$(basename $a .aar); d=aar-x/$n; mkdir -p $d; unzip -o -q $a -d $d
  [ -f $d/classes.jar ] && unzip -o -q $d/classes.jar -d classes -x 'META-INF/*'
  [ -d $d/res ] && RES="$RES -S $d/res"
  [ -s $d/R.txt ] && PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m -J generated-sources/r -M "$TOP"/src/main/AndroidManifest.xml -S "$TOP"/src/main/res $RES -A "$TOP"/src/main/assets \
  --auto-add-overlay --extra-packages $PK -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
