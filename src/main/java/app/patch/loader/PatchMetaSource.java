/*
 * A source of patch metadata entries that can also produce load info keyed by patch name, plus a
 * tag naming the source.
 */
package app.patch.loader;

import android.content.Context;

import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;

import java.util.List;
import java.util.Map;

interface PatchMetaSource {
    String getSourceTag();
    List<PatchApiInfo.PatchMetaEntity> getPatchMetas();
    Map<String, PatchLoadInfo> loadPatchInfos(Context context);
}
