/*
 * One dictionary entry: a numeric code and its text value.
 */
package com.veltezo.driver.module;

public class DictionaryByCodeOutput {

    public int code;
    public String value;
}
