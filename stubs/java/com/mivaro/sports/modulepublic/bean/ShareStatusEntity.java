// Stub: the maker's common module, state of the share sheet (nothing is set by the live room).
package com.mivaro.sports.modulepublic.bean;

public class ShareStatusEntity {
}
