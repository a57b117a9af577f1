/*
 * Maps session data from the network layer into HSessionInfoEntity database rows, and builds the
 * JSON ext string stored with a session. Each converter creates a fresh entity keyed by session id
 * and copies or defaults its name, avatar, type, version and ext. The source types differ in what
 * they carry, so the defaults differ: a missing SessionInfo gives empty strings and version 0, and
 * SessionBaseInfo always produces type 0, version 0 and an empty ext.
 */
package session.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.db.entity.HSessionInfoEntity
import com.velvatra.hermes.sdk.adapter.entity.HMSessionInfoExt
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.sdk.net.entity.SessionInfo
import com.velvatra.hermes.sdk.net.entity.SessionVersionInfo
import hermes.json.GsonHelper

/**
 * 会话版本信息转换为会话信息表实体
 */
internal fun SessionVersionInfo.toSessionInfoEntity(): HSessionInfoEntity {
    AppMethodBeat.i(114956)
    // A null sessionId becomes an empty-string key; the other fields are copied as they are, nulls
    // included.
    return HSessionInfoEntity(sessionId ?: "").apply {
        this.sessionType = this@toSessionInfoEntity.imSessionType
        this.avatar = this@toSessionInfoEntity.avatar
        this.name = this@toSessionInfoEntity.name
        this.version = this@toSessionInfoEntity.version
        this.ext = this@toSessionInfoEntity.ext
    }.let {
        AppMethodBeat.o(114956)
        it
    }
}

/**
 * 生成Json串（群名称、群头像、会话名称、会话头像）
 */
internal fun buildExtJson(
    sessionType: Int,
    fromSession: ISessionInfo,
    toSession: ISessionInfo
): String {
    AppMethodBeat.i(114962)
    // The from side contributes version, avatar and nickname, while the to side contributes only
    // avatar and nickname.
    val ext = HMSessionInfoExt().apply {
        this.siv = fromSession.version
        this.fromAvatar = fromSession.avatar
        this.fromName = fromSession.nickName
        this.toAvatar = toSession.avatar
        this.toName = toSession.nickName
    }
    // 群会话
    if (sessionType == 1) {
        ext.teamName = toSession.nickName
        ext.teamAvatar = toSession.avatar
        ext.teamVersion = toSession.version
    }
    // A null result from the serializer is stored as an empty string, so callers always get a
    // non-null String.
    val json = GsonHelper.toJson2(ext) ?: ""
    AppMethodBeat.o(114962)
    return json
}

/**
 * 会话信息转化为会话信息表实体HSessionInfoEntity
 */
internal fun createSessionInfoEntity(
    sessionInfo: SessionInfo?,
    sessionId: String,
    sessionType: Int
): HSessionInfoEntity {
    AppMethodBeat.i(114966)
    // With a null sessionInfo the entity keeps the given id and type but gets empty name, avatar
    // and ext and version 0.
    return HSessionInfoEntity(sessionId).apply {
        this.sessionType = sessionType
        this.name = sessionInfo?.name ?: ""
        this.avatar = sessionInfo?.avatar ?: ""
        this.version = sessionInfo?.version ?: 0
        this.ext = sessionInfo?.ext ?: ""
    }.let {
        AppMethodBeat.o(114966)
        it
    }
}

/**
 * 会话基础信息SessionBaseInfo->HSessionInfoEntity
 */
internal fun SessionBaseInfo.convertSessionInfo(): HSessionInfoEntity {
    AppMethodBeat.i(114968)
    // Only name and avatar come from the base info; type and version are forced to 0 and ext to an
    // empty string.
    return HSessionInfoEntity(sessionId ?: "").apply {
        this.sessionType = 0
        this.name = this@convertSessionInfo.nickname
        this.avatar = this@convertSessionInfo.avatar
        this.version = 0
        this.ext = ""
    }.let {
        AppMethodBeat.o(114968)
        it
    }
}
