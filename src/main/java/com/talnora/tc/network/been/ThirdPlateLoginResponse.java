/*
 * Adds an int status to the login answer; it stays 0 when the answer sets none.
 */
package com.talnora.tc.network.been;

/**
 * The account server's answer to a third-party or device login; status is the device login state.
 */
public class ThirdPlateLoginResponse extends LoginResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
