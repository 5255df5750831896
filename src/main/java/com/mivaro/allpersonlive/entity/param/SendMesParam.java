/*
 * Posts a chat message for a room to /room/chat.htm on UrlConfig.apiBase and maps the reply to
 * SendMesResult, whose data is untyped.
 */
package com.mivaro.allpersonlive.entity.param;

import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.allpersonlive.constants.UrlConfig;
import com.mivaro.allpersonlive.entity.result.SendMesResult;

public class SendMesParam extends JPostParams {
	/**
	 * Both fields are private with no getters; each is set once, in the constructor.
	 */
	private String roomId;
	private String content;

	public SendMesParam(String roomId, String content) {
		this.roomId = roomId;
		this.content = content;
	}

	@Override
	public String getAction() {
		return "/room/chat.htm";
	}

	@Override
	public String getHost() {
		return UrlConfig.apiBase;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends IResult> getResultClass() {
		return SendMesResult.class;
	}
}
