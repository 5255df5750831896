/*
 * Extends nothing and declares no members, so it has no retCode or data.
 */
package com.mivaro.allpersonlive.entity.result;

public class TestResult {
}
