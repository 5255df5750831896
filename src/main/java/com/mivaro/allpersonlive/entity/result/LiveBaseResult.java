/*
 * Adds a typed data payload and a success check to BaseResult.
 */
package com.mivaro.allpersonlive.entity.result;

import android.text.TextUtils;

import com.android.volley.request.BaseResult;

public class LiveBaseResult<T> extends BaseResult {

	/**
	 * TextUtils.equals is null-safe, so a null retCode gives false; only exactly "0" succeeds, not
	 * "00".
	 */
	public boolean isSuccess() {
		return TextUtils.equals("0", retCode);
	}

	public T data;

}
