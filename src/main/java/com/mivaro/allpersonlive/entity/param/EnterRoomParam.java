/*
 * Describes the request for entering a room by id, with EnterRoomResult as its response type;
 * InitRoomParam declares the same type.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.EnterRoomResult;

/**
 * 进入房间参数
 *
 */

public class EnterRoomParam extends JGetParams {

	public EnterRoomParam(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Public and mutable, so it can be changed after construction.
	 */
	public String roomId;

	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/room/in.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return EnterRoomResult.class;
	}
}
