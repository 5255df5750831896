package com.mivaro.allpersonlive.gift.zip;

/**
 * @des 带 Unix 权限与文件类型位的扩展字段
 */

public interface UnixMode {
}
