/*
 * Data is a static bean holding one roleType string.
 */
package com.mivaro.allpersonlive.entity.result;

public class RoomRoleTypeResult extends LiveBaseResult<RoomRoleTypeResult.RoleTypeBean> {

	public static class RoleTypeBean {
		public String roleType;
	}
}
