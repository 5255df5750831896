/*
 * Serializable holder for a room's grade, host id and room id, each defaulting to 0.
 */
package com.mivaro.allpersonlive.view.chatlist.model;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {

    public int roomGrade = 0;

    public int hostId = 0;

    public int roomId = 0;
}
