/*
 * Declares a class with no fields or methods, so its instances hold no data.
 */
package com.dravitro.commonhequn.entity;

public class HuodongImg {
}
