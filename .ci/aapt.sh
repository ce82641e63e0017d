# Unpacks the AARs into target/classes and links src/main/res with their resources into R and
# target/resources.ap_ (Debian's aapt against its framework-res), for the build and Robolectric.
set -e
rm -rf target/aars; mkdir -p target/aars target/classes target/generated-sources/r
for f in target/aar-files/*.aar; do d=target/aars/$(basename $f .aar); mkdir -p $d; unzip -q -o $f -d $d; [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d target/classes -x 'META-INF/*'; unzip -q -o $d/classes.jar 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true; done
grep -rl "<id name" target/aars/*/res/values* 2>/dev/null | xargs -r sed -i -E "s#<id name=(\"[^\"]*\")( ?/>|></id>)#<item type=\"id\" name=\1/>#g"
S=""; P=""
for d in target/aars/*; do [ -d $d/res ] && S="$S -S $d/res"; pk=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); P="$P:$pk"; done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
bash .ci/stub-certs.sh
