/*
 * Receives gift send outcomes: success with room, actor and send details, a failure message, or a
 * thrown error.
 */
package com.mivaro.allpersonlive.gift.listener;

import com.mivaro.allpersonlive.entity.result.EnterRoomResult;
import com.mivaro.allpersonlive.entity.result.SendGiftResult;

/**
 * [礼物赠送返回]
 */
public interface SendGiftCallback {
    void onSendGiftSuccess(EnterRoomResult.RoomInfo roomInfo, EnterRoomResult.ActorInfo actorInfo, SendGiftResult.SendGiftBean body);

    void onSendGiftFailure(String errorMsg);

    void onSendGiftError(Throwable e);
}
