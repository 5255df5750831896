/*
 * Describes the request for leaving a room by id. It mirrors EnterRoomParam but has its own action
 * path and ExitRoomResult.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JGetParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.ExitRoomResult;

/**
 * 获取退出房间参数
 *
 */

public class ExitRoomParam extends JGetParams {

	public ExitRoomParam(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * Public and mutable: the constructor sets it, but nothing stops later reassignment.
	 */
	public String roomId;

	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@Override
	public String getAction() {
		return "/room/out.htm";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return ExitRoomResult.class;
	}
}
