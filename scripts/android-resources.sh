#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied into target/aars, then lets Debian's aapt make R and
# the resource package (with the assets) that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aars/all/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$t/aar-x/$name
	unzip -qo "$aar" -d "$dir"
	# Test-only AARs (such as androidx.test:monitor) go to the test classes.
	dest=$t/test-classes
	[ -e "$t/aars/runtime/$name.aar" ] && dest=$t/classes
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
	done
	if [ "$dest" = $t/classes ]; then
		[ -d "$dir/res" ] && res+=(-S "$dir/res")
		[ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=com.soltador.wordpyramid
PROPS
