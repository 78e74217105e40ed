package com.dravitro.commonhequn.entity;

/**
 * 占位用
 */

public class test {
}
