#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts each AAR's classes on the class path, makes
# R.java and the resource package with Debian's aapt2, and writes Robolectric's test_config.
set -euo pipefail
base=$1 target=$2
aars=$target/aar gen=$target/generated-sources/r flat=$target/res-flat
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$flat"
libs=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar} name=$(basename "${aar%.aar}")
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  # androidx.test (brought by Robolectric) is for the tests only
  case $name in androidx.test*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  if [ ! -e "$dir/.extracted" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null || [ $? = 11 ]; }  # 11: only META-INF
    done
    touch "$dir/.extracted"
  fi
  [ "$out" = "$target/classes" ] || continue
  if [ -d "$dir/res" ]; then
    [ -f "$flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    libs+=(-R "$flat/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -f "$flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# The app's resources come last so that they override the libraries' ones.
aapt2 link -o "$target/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" --java "$gen" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${libs[@]}" -R "$flat/app.zip" "${assets[@]}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.belsario.newzjgs
PROPS
