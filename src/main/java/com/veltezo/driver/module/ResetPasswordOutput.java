package com.veltezo.driver.module;

public class ResetPasswordOutput { //No response data
}
