/*
 * Request body asking for dictionary entries under one parent code.
 */
package com.veltezo.driver.module;

/**
 * 字典表
 */

public class DictionaryByCodeInput {
    public String parentCode;
}
