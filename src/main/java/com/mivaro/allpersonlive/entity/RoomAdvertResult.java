/*
 * Response type for the room advert request: a LiveBaseResult typed on Data, whose items list
 * holds one Items entry per advert record.
 */
package com.mivaro.allpersonlive.entity;

import com.mivaro.allpersonlive.entity.result.LiveBaseResult;

import java.util.List;

public class RoomAdvertResult extends LiveBaseResult<RoomAdvertResult.Data> {
	public class Data {
		public List<Items> items;
	}

	public class Items {
		public String href;
		public String img;
		public long startTime;
		public long endTime;
		public int forbidClose;
		public int position;
		public int weight;
		public long id;
		public String roomCodes;
		public int scope;
	}
}
