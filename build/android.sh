#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources into
# target/aar-res) and runs Debian's aapt over the app's and the libraries' resources: R.java for
# every package into target/generated-sources/r, the resource table and assets into target/app.ap_.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/aar $t/aar-res $t/generated-sources/r
mkdir -p $t/aar $t/aar-res $t/classes $t/generated-sources/r
res_args=() packages=(com.model.common)
classes() { unzip -qq "$@" -d $t/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }   # 11: a jar of nothing but META-INF
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  case $name in support-*) continue ;; esac   # the old support classes are unpacked last, below
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ ! -f "$jar" ] || classes -o "$jar"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" $t/aar-res/$name
    res_args+=(-S $t/aar-res/$name)
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# ARouter calls android.support.v4 classes; androidx.core's copies of the 13 shared names win.
for dir in $t/aar/support-*; do
  classes -n "$dir/classes.jar"
done
# Debian's aapt (API 29) rejects three constructs of current AndroidX resources, and layouts that
# name an id before it is declared (PictureSelector's).
find $t/aar-res -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
  s#<attr name="android:lStar"\s*/>##g;
  s#<id name="([^"]+)"\s*/>#<item name="$1" type="id"/>#g;
  s#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g;
  s#<attr\s+format="[^"]*"\s+(name="android:[^"]+")#<attr $1#g;'
find $t/aar-res -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r perl -pi -e 's#="\@id/#="\@+id/#g'
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.ixletra.clever | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/app.ap_
# androidx.core reads the styleable index under the name a newer platform gives it.
find $t/generated-sources/r -name R.java -print0 | xargs -0 perl -pi -e \
  's#^(\s*public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)#$1\n        public static final int ColorStateListItem_android_lStar = $2;#'
