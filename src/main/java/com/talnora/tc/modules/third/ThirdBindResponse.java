package com.talnora.tc.modules.third;

import com.talnora.tc.network.been.LoginResponse;

/**
 * The account server's answer to a bind: the same fields as a login answer.
 */
public class ThirdBindResponse extends LoginResponse {
}
