/*
 * Maps channel-level message instants and settings to database entities, and message configs to
 * and from setting entities. toEntity copies the instant field by field and derives the parent
 * session type. toEntityWithSession then overwrites the three session fields with values the
 * caller supplies. The config mappings pair enableRoaming with syncEnabled, enableUnreadCount with
 * shouldBeCounted, and enablePersist with persistEnable.
 */
package message.convert

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageSetting
import com.velvatra.hermes.common.entity.HMMessageConfig
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HMessageSettingEntity
import app.map.MapUtil
import hermes.json.JsonHelper

fun MessageInstant.toEntityWithSession(channelType: Int, sessionId: String, sessionType: Int, sessionParentType: Int): HMessageEntity {
    AppMethodBeat.i(121991)
    val entity = this.toEntity(channelType)
    entity.sessionId = sessionId
    entity.sessionType = sessionType
    // This replaces the value toEntity derived from ext or parentType.
    entity.sessionParentSetType = sessionParentType
    AppMethodBeat.o(121991)
    return entity
}

fun MessageInstant.toEntity(channelType: Int): HMessageEntity {
    AppMethodBeat.i(121995)
    // A null client message ID becomes the empty-string key.
    val ret = HMessageEntity(this.clientMsgId ?: "").apply {
        this.channelType = channelType
        this.serverMsgId = this@toEntity.serverMsgId
        this.sessionId = this@toEntity.sessionId
        this.fromAccId = this@toEntity.fromAccId
        this.type = this@toEntity.type
        this.content = this@toEntity.content
        this.sendTime = this@toEntity.sendTime
        this.msgExtStatus = this@toEntity.msgExtStatus
        this.readState = this@toEntity.readState
        this.sessionType = this@toEntity.sessionType
        this.hmSI = this@toEntity.hmSI
        this.msgSetting = toSettingEntity(this@toEntity.msgSetting)
        this.ext = this@toEntity.ext
        this.sessionParentSetType = parseSessionType(this@toEntity)
        // Entities converted here get send state 1, while MessageBuilder.createEntity starts local
        // messages at 0.
        this.msgSendState = 1
    }
    AppMethodBeat.o(121995)
    return ret
}

// The "sessionType" entry of ext wins over the instant's parent type
private fun parseSessionType(messageInstant: MessageInstant): Int {
    AppMethodBeat.i(121998)
    val extJson: Map<String, Any?>? = JsonHelper.parseMap(messageInstant.ext)
    // For example, ext {"sessionType":3} with parentType 1 yields 3. An unparsable ext, or one
    // with no integer under that key, yields parentType.
    val integer = extJson?.let { MapUtil.getInteger(it, "sessionType") }
    val ret = integer ?: messageInstant.parentType
    AppMethodBeat.o(121998)
    return ret
}

/**
 * Copies only the three flags; all other fields of the new setting entity keep their defaults.
 */
private fun toSettingEntity(hmMessageSetting: MessageSetting): HMessageSettingEntity {
    AppMethodBeat.i(122002)
    val ret = HMessageSettingEntity().apply {
        syncEnabled = hmMessageSetting.syncEnabled
        shouldBeCounted = hmMessageSetting.shouldBeCounted
        persistEnable = hmMessageSetting.persistEnable
    }
    AppMethodBeat.o(122002)
    return ret
}

fun HMMessageConfig.configToSettingEntity(): HMessageSettingEntity {
    AppMethodBeat.i(122009)
    val ret = HMessageSettingEntity().apply {
        syncEnabled = this@configToSettingEntity.enableRoaming
        shouldBeCounted = this@configToSettingEntity.enableUnreadCount
        persistEnable = this@configToSettingEntity.enablePersist
    }
    AppMethodBeat.o(122009)
    return ret
}

fun HMessageSettingEntity.settingEntityToConfig(): HMMessageConfig {
    AppMethodBeat.i(122016)
    val ret = HMMessageConfig().apply {
        enableRoaming = this@settingEntityToConfig.syncEnabled
        enableUnreadCount = this@settingEntityToConfig.shouldBeCounted
        enablePersist = this@settingEntityToConfig.persistEnable
        // The push flags are never read from the entity. A config-to-entity-to-config round trip
        // always returns enablePush and enablePushNick as false.
        enablePush = false
        enablePushNick = false
    }
    AppMethodBeat.o(122016)
    return ret
}
