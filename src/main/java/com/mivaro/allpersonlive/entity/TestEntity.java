/*
 * Declares an empty public class that has no fields or methods.
 */
package com.mivaro.allpersonlive.entity;

public class TestEntity {
}
